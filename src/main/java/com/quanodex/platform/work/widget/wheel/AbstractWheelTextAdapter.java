package com.quanodex.platform.work.widget.wheel;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter showing the items of an array as text. Each item view is inflated from the item
 * resource (or is a plain TextView without one); the text goes into the view with the item text
 * resource id (or the item view itself).
 */
public abstract class AbstractWheelTextAdapter<T> implements WheelViewAdapter {
    protected Context context;
    private T[] items;
    private int itemResourceId;
    private int itemTextResourceId;

    public AbstractWheelTextAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    protected CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = createView(parent);
        }
        TextView textView = findTextView(convertView);
        if (textView != null) {
            textView.setText(getItemText(index));
            configureTextView(textView);
        }
        return convertView;
    }

    /**
     * Called for every bound item; subclasses add their own styling after calling super. The
     * selected state is cleared here, as the view may have been used for another item before.
     */
    protected void configureTextView(TextView textView) {
        textView.setSelected(false);
    }

    private View createView(ViewGroup parent) {
        if (itemResourceId != 0) {
            return LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        }
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    private TextView findTextView(View view) {
        if (itemTextResourceId != 0) {
            return (TextView) view.findViewById(itemTextResourceId);
        }
        return view instanceof TextView ? (TextView) view : null;
    }
}
