package com.quanodex.platform.work.widget.wheel;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the item views of a WheelView.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    /**
     * Returns the view of the item at index; convertView, when not null, is an earlier item view
     * that may be reused.
     */
    View getItem(int index, View convertView, ViewGroup parent);
}
