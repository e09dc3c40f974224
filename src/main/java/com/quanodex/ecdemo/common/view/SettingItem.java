package com.quanodex.ecdemo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanodex.baishi.work.R;

/**
 * One row of a settings list: a title (android:text) and a clickable value part, a check box when
 * the row is android:checkable, shown busy by startLoading while its action runs.
 */
public class SettingItem extends LinearLayout {

    private final TextView titleView;
    private final CheckedTextView checkedTextView;
    private final ProgressBar progressBar;

    public SettingItem(Context context) {
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.checkable});
        CharSequence title = a.getText(0);
        boolean checkable = a.getBoolean(1, false);
        a.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.white);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        checkedTextView = new CheckedTextView(context);
        checkedTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        checkedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        if (checkable) {
            checkedTextView.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
        }
        addView(checkedTextView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        addView(progressBar, new LayoutParams(size, size));
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setCheckText(String text) {
        checkedTextView.setText(text);
    }

    /**
     * The clickable value part.
     */
    public CheckedTextView getCheckedTextView() {
        return checkedTextView;
    }

    public void toggle() {
        setChecked(!isChecked());
    }

    public boolean isChecked() {
        return checkedTextView.isChecked();
    }

    public void setChecked(boolean checked) {
        checkedTextView.setChecked(checked);
        if (checkedTextView.getCheckMarkDrawable() != null) {
            checkedTextView.setCheckMarkDrawable(checked ? android.R.drawable.checkbox_on_background
                    : android.R.drawable.checkbox_off_background);
        }
    }

    /**
     * Shows the row busy (its action is running): spinner on, value part disabled.
     */
    public void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
        checkedTextView.setEnabled(false);
    }
}
