package com.quanodex.platform.work.inter;

import android.content.Intent;

/**
 * Lets a hosted fragment see its host activity's results first (EmptyActivity,
 * MultiSuperActivity).
 */
public interface ActivityResultListener {

    /**
     * @return true when the result is consumed and the host does no further handling
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
