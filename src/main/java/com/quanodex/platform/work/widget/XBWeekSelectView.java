/*
 * Shows a bordered week range with left and right arrows that move it back or forward by seven
 * days. Setup inflates the layout, binds its views and starts from the week of the current date as
 * computed by DateUtils2. It then writes both ends of the range to the text views. Each shift, and
 * each call to updateBorderPaint, refreshes the texts and passes the start and end strings to the
 * week listener.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.BorderLinearLayout;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DateUtils2;

public class XBWeekSelectView extends BorderLinearLayout {

    private String currentDate;
    /**
     * Start and end are always shifted by the same number of days, which keeps whatever span
     * DateUtils2 first gave them.
     */
    private String weekStartText;
    private String weekEndText;
    private OnWeekSelectedListener weekSelectListener;

    @Bind(R.id.btn_left)
    ImageView leftButton;

    @Bind(R.id.btn_right)
    ImageView rightButton;

    @Bind(R.id.tv_course_begin_time)
    TextView startWeek;

    @Bind(R.id.tv_course_end_time)
    TextView endWeek;

    public XBWeekSelectView(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public XBWeekSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public XBWeekSelectView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        readAttributes(context, attrs, style);
    }

    public XBWeekSelectView(Context context, OnWeekSelectedListener weekSelectListener) {
        super(context);
        // The listener is set before setup runs, but setup never calls it, so nothing is reported
        // for the initial week.
        this.weekSelectListener = weekSelectListener;
        readAttributes(context, null, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs, int style) {
        // Binding has to follow inflation so that leftButton and the other fields exist before the
        // listeners are attached below.
        ButterKnife.bind(this, inflate(context, R.layout.week_select_layout, this));
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        //显示时间
        currentDate = DateUtils2.getCurrentDate();
        weekStartText = DateUtils2.getWeekStartDate(currentDate);
        weekEndText = DateUtils2.getWeekEndDate(currentDate);
        //更新周数据
        updateWeekText();
        setBorders(8);
        setBorderColor(context.getResources().getColor(R.color.bills_box_line));
        setBorderWidth(AppUtils.dpToPx(context, 1.0F));
    }

    private void updateWeekText() {
        startWeek.setText(weekStartText);
        endWeek.setText(weekEndText);
    }

    public void updateBorderPaint() {
        // With a null view the switch is skipped, so the current range is redrawn and reported to
        // the listener unchanged.
        clickListener.onClick(null);
    }

    View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null) {
                switch (v.getId()) {
                    case R.id.btn_left:
                        // Example: a range with start S and end E becomes S minus 7 days and E
                        // minus 7 days; the right arrow adds 7 days to both.
                        weekStartText = DateUtils2.addDays(weekStartText, -7);
                        weekEndText = DateUtils2.addDays(weekEndText, -7);
                        break;
                    case R.id.btn_right:
                        weekStartText = DateUtils2.addDays(weekStartText, 7);
                        weekEndText = DateUtils2.addDays(weekEndText, 7);
                    default:
                        break;
                }
            }
            updateWeekText();
            if (weekSelectListener != null) {
                weekSelectListener.onWeekSelected(weekStartText, weekEndText);
            }
        }
    };

    public void setOnWeekSelectedListener(OnWeekSelectedListener listener) {
        this.weekSelectListener = listener;
    }

    public static interface OnWeekSelectedListener {
        void onWeekSelected(String weekStart, String weekEnd);
    }
}
