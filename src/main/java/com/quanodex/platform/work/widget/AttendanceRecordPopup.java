/*
 * Shows a drop-down popup with two stacked text rows, one to record arriving at school and one to
 * record leaving, and reports which row was tapped. The base popup asks this class for its size
 * and its content view. createContentView builds the rows and gives each a click listener. That
 * listener passes TYPE_IN or TYPE_OUT to the listener given at construction and then closes the
 * popup.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileria.android.g.DropDownPopup;
import com.prileria.layouts.BorderLinearLayout;
import com.prileria.layouts.BorderTextView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.AppUtils;

/**
 * Description:考勤记录选择
 */
public class AttendanceRecordPopup extends DropDownPopup {

    /**
     * Codes handed to OnOptionSelectedListener: 0 for the arriving row and 1 for the leaving row.
     * They are static but not final, so any code can reassign them.
     */
    public static int TYPE_IN = 0;
    public static int TYPE_OUT = 1;

    public static interface OnOptionSelectedListener {
        void onOptionSelected(int type);
    }

    /**
     * May be null; the click handlers then skip the callback but still dismiss the popup.
     */
    private OnOptionSelectedListener listener;

    public AttendanceRecordPopup(Context context, OnOptionSelectedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getPopupWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getPopupHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public View createContentView() {
        // Only this first row draws a border, which separates it from the plain second row. Both
        // rows get 10dp of top and bottom padding, converted to pixels.
        BorderTextView textView1 = new BorderTextView(context);
        textView1.setBorderColor(context.getResources().getColor(R.color.com_border));
        textView1.setBorders(8);
        textView1.setBorderWidth(2);
        textView1.setTextSize(18);
        textView1.setText("记录到校");
        textView1.setPadding(0, AppUtils.dpToPx(context, 10.0F), 0, AppUtils.dpToPx(context, 10.0F));
        textView1.setOnClickListener(inCampusClickListener);
        textView1.setGravity(Gravity.CENTER);

        TextView textView2 = new TextView(context);
        textView2.setTextSize(18);
        textView2.setGravity(Gravity.CENTER);
        textView2.setText("记录离校");
        textView2.setOnClickListener(outCampusClickListener);
        textView2.setPadding(0, AppUtils.dpToPx(context, 10.0F), 0, AppUtils.dpToPx(context, 10.0F));

        BorderLinearLayout linearLayout = new BorderLinearLayout(context);
        Drawable background = context.getResources().getDrawable(R.drawable.dialog_bg);
        linearLayout.setBackground(background);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        linearLayout.addView(textView1);
        linearLayout.addView(textView2);
        return linearLayout;
    }

    View.OnClickListener inCampusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onOptionSelected(TYPE_IN);
            }
            // Dismissal runs whether or not a listener is set, so any tap on a row closes the
            // popup.
            dismiss();
        }
    };

    View.OnClickListener outCampusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onOptionSelected(TYPE_OUT);
            }
            dismiss();
        }
    };
}
