package com.quanodex.platform.work.mvp.multiFragment;

import android.content.Intent;

public interface IntentResultHandler {

    /**
     * Called on fragments other than the one being closed, with its request code.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * Delivered when the fragment is reused instead of newly added.
     */
    void handleNewIntent(Intent intent);

}
