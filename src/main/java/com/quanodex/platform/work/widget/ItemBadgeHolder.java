/*
 * Holds one item view's icon text view and count text view, so callers can set both without
 * repeated lookups.
 */
package com.quanodex.platform.work.widget;

import android.view.View;
import android.widget.TextView;

import com.quanodex.platform.work.R;

public class ItemBadgeHolder {
    private final View itemView;
    private final TextView iconView;
    private final TextView countView;

    public ItemBadgeHolder(final View itemView) {
        this.itemView = itemView;
        this.iconView = (TextView) itemView.findViewById(R.id.iv_icon);
        this.countView = (TextView) itemView.findViewById(R.id.tv_num);
    }

    /**
     * TextView.setText(int) treats the argument as a string resource id, not as a number to
     * display.
     */
    public void setIconText(int text) {
        this.iconView.setText(text);
    }

    public void setCount(String count) {
        this.countView.setText(count);
    }
}
