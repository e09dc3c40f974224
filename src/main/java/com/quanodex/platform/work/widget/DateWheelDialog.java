/*
 * Offers the same three-wheel year, month and day picker as a Dialog, built once in the
 * constructor and always seeded with the current date. setupViews inflates the layout and seeds
 * each wheel. It also wires listeners: year and month changes call updateDays so the day wheel's
 * length fits that month. The selectedView field, shared by every wheel listener, keeps the
 * selected highlight on the item that most recently became current. Confirm combines startYear
 * plus the year index, the month index and the day index plus one into epoch milliseconds for the
 * callback, then dismisses the dialog.
 */
package com.quanodex.platform.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.utils.ValueCallback2;
import com.quanodex.platform.work.widget.wheel.AbstractWheelNumericAdapter;
import com.quanodex.platform.work.widget.wheel.AbstractWheelTextAdapter;
import com.quanodex.platform.work.widget.wheel.OnWheelChangedListener;
import com.quanodex.platform.work.widget.wheel.WheelView;

import java.util.Calendar;
import java.util.Date;

public class DateWheelDialog extends Dialog {

    private String title;

    private ValueCallback2<Long> callback;

    /**
     * Month labels; index i matches the zero-based Calendar.MONTH value i.
     */
    static final String[] monthNames = new String[] {"1", "2", "3", "4", "5", "6", "7",
            "8", "9", "10", "11", "12"};

    private int startYear;
    private int endYear;

    /**
     * The views are built here rather than in onCreate, so the starting date is the moment of
     * construction, not the moment the dialog is shown.
     */
    public DateWheelDialog(Context context, int startYear, int endYear, ValueCallback2<Long> callback,String title) {
        super(context,R.style.dialog);
        this.callback = callback;
        this.startYear = startYear;
        this.endYear = endYear;
        this.title = title;

        setupViews();
    }

    private void setupViews(){
        setContentView(R.layout.c_wheel_datepickerymd);

        // Seeded with the current time. Confirm changes only year, month and day, so the result
        // keeps the time of day from when the dialog was built.
        final Calendar definedCal = Calendar.getInstance();
        definedCal.setTime(new Date());

        final WheelView month = (WheelView) findViewById(R.id.month);
        final WheelView year = (WheelView) findViewById(R.id.year);
        final WheelView day = (WheelView) findViewById(R.id.day);

        TextView lbTitle = (TextView) findViewById(R.id.lbDatepickerTitle);
        if (title != null) {
            lbTitle.setText("请选择" + title);
        }

        // Shared by the month and year wheels, since either one can change the month length. After
        // moving the highlight, it rebuilds the day wheel.
        OnWheelChangedListener listener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                selectedView = wheel.getCurrentView();
                if (selectedView != null) {
                    selectedView.setSelected(true);
                }
                updateDays(year, month, day);
            }
        };

        year.setShadowColor(0xF0FFFFFF, 0xA0FFFFFF, 0x00FFFFFF);
        month.setShadowColor(0xF0FFFFFF, 0xA0FFFFFF, 0x00FFFFFF);
        day.setShadowColor(0xF0FFFFFF, 0xA0FFFFFF, 0x00FFFFFF);

        // Zero-based month, used directly as the wheel index and as the adapter's selected index.
        int currentMonth = definedCal.get(Calendar.MONTH);

        MonthWheelAdapter monthAdapter =
                new MonthWheelAdapter(getContext(), monthNames, currentMonth, R.layout.c_wheel_datepicker_itemtext,
                        R.id.txtWheelItemText);
        month.setViewAdapter(monthAdapter);

        month.setCurrentItem(currentMonth);
        month.addChangingListener(listener);
        month.setCyclic(true);
        // year
        int curYear = definedCal.get(Calendar.YEAR);
        // Offset from startYear; for example, 2021 with startYear 2016 is index 5.
        int index = curYear - startYear;
        YearWheelAdapter ywva =
                new YearWheelAdapter(getContext(), startYear, endYear, index, R.layout.c_wheel_datepicker_itemtext,
                        R.id.txtWheelItemText);

        // The year adapter must be in place before updateDays, which reads year.getCurrentItem().
        year.setViewAdapter(ywva);
        year.addChangingListener(listener);
        year.setCurrentItem(index);

        // day
        updateDays(year, month, day);
        // Day changes only move the highlight, since the day never changes the month length.
        day.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                selectedView = wheel.getCurrentView();
                if (selectedView!= null) {
                    selectedView.setSelected(true);
                }
            }

        });
        // Converts the 1-based day of month to a 0-based wheel index, for example the 1st to 0.
        // This comes after updateDays has sized the wheel.
        int day_index = definedCal.get(Calendar.DAY_OF_MONTH) - 1;
        day.setCurrentItem(day_index);

        // Jumps all three wheels to today. The day comes from characters 8–9 of the current-date
        // string. Any exception is swallowed, and wheels already moved keep their positions.
        findViewById(R.id.backtoday).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    year.setCurrentItem(Integer.parseInt(DateUtils2.getCurrentYear()) - startYear);
                    month.setCurrentItem(Integer.parseInt(DateUtils2.getCurrentMonth()) - 1);
                    day.setCurrentItem(Integer.parseInt(DateUtils2.getCurrentDate().substring(8, 10)) - 1);
                } catch (Exception e) {
                }

            }
        });

        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, startYear 2016 with indexes 4, 11 and 30 gives 31 December 2020.
                // The dialog closes only after the callback returns.
                definedCal.set(Calendar.YEAR, startYear + year.getCurrentItem());
                definedCal.set(Calendar.MONTH, month.getCurrentItem());
                definedCal.set(Calendar.DAY_OF_MONTH, day.getCurrentItem() + 1);
                Long calendar = definedCal.getTime().getTime();
                callback.onValue(calendar);
                dismiss();
            }
        });

    }

    /**
     * The item view most recently highlighted by any wheel. It is cleared before another is
     * marked, so only one item is highlighted.
     */
    protected View	selectedView;

    /**
     * Measures the chosen month in a fresh Calendar, installs a new day adapter from 1 to that
     * length, and clamps the current position. Today's real day of month, captured first, becomes
     * the selected index. For example, index 30 moved to a 30-day month becomes min(30, 31) - 1 =
     * 29.
     */
    void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // 先设为1号,避免切换月份时溢出到下一个月
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, startYear + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        // Actual length of the selected month in the selected year, such as 29 for February 2020.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        YearWheelAdapter dva =
                new YearWheelAdapter(getContext(), 1, maxDays, today - 1,
                        R.layout.c_wheel_datepicker_itemtext, R.id.txtWheelItemText);
        day.setViewAdapter(dva);
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1) - 1;
        day.setCurrentItem(curDay, true);

    }

    /**
     * Numeric adapter serving both the year and day wheels. getItem stores the index before
     * delegating, so configureTextView can mark the item at selectedValue as selected. Every item
     * gets the sans-serif typeface.
     */
    private class YearWheelAdapter extends AbstractWheelNumericAdapter {

        int	selectedValue;
        int	currentIndex;

        public YearWheelAdapter(Context context, int minValue, int maxValue, int selected, int itemResourceId, int itemTextResourceId) {
            super(context, minValue, maxValue);
            this.selectedValue = selected;
            //设置item资源
            setItemResource(itemResourceId);
            //设置TextView的ID
            setItemTextResource(itemTextResourceId);
        }

        @Override
        protected void configureTextView(TextView textView) {
            super.configureTextView(textView);
            if (currentIndex == selectedValue) {
                textView.setSelected(true);
            }
            textView.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            this.currentIndex = index;
            return super.getItem(index, cachedView, parent);
        }

    }

    /**
     * String adapter for the month labels. The item at selectedIndex is marked selected, and every
     * item gets the sans-serif typeface.
     */
    private class MonthWheelAdapter extends AbstractWheelTextAdapter<String> {
        int	selectedIndex;
        int	currentIndex;

        public MonthWheelAdapter(Context context, String[] list, int selected, int itemResourceId, int itemTextResourceId) {
            super(context, list);
            selectedIndex = selected;
            //设置item资源
            setItemResource(itemResourceId);
            //设置TextView的ID
            setItemTextResource(itemTextResourceId);
        }

        @Override
        protected void configureTextView(TextView textView) {
            super.configureTextView(textView);
            if (currentIndex == selectedIndex) {
                textView.setSelected(true);
            }
            textView.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            this.currentIndex = index;
            return super.getItem(index, cachedView, parent);
        }
    }

}
