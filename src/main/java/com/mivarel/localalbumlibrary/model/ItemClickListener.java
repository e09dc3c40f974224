/*
 * Callback for a click on the item at position, with optional extra data.
 */
package com.mivarel.localalbumlibrary.model;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View view, int position,Object... data);
}
