/*
 * Shows a full-screen popup over a fragment's view with year, month and day wheels, and reports
 * the chosen date to a callback as epoch milliseconds. showNow and showForDate both lead into
 * showPicker, which inflates the layout, seeds each wheel from the given date and wires its
 * listeners. Changes on the year or month wheel rebuild the day wheel through updateDays, so its
 * length matches the month that is now selected. The selectedView field is shared by all the wheel
 * listeners and moves the selected highlight to whichever item last became current. A year wheel
 * index is always an offset from startYear, so startYear plus the index gives the year wherever
 * the index is read.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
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

public class DatePickerPopup {
    private PopupWindow popupWindow;
    private ValueCallback2<Long> callback;
    private String title;

    /**
     * Labels for the month wheel. Index i lines up with the zero-based Calendar.MONTH value i, so
     * index 0 shows "1".
     */
    static final String[] monthNames = new String[] {"1", "2", "3", "4", "5", "6", "7",
            "8", "9", "10", "11", "12"};

    private Fragment fragment;
    private int startYear;
    private int endYear;

    /**
     * startYear and endYear become the bounds of the year wheel's numeric adapter. A null title
     * keeps the header text from the layout.
     */
    public DatePickerPopup(Fragment fragment, int startYear, int endYear, ValueCallback2<Long> callback,String title) {
        this.fragment = fragment;
        this.callback = callback;
        this.startYear = startYear;
        this.endYear = endYear;
        this.title = title;
    }

    /**
     * Opens on the current moment, with the back-to-today button shown.
     */
    public void showNow() {
        showForDate(new Date());
    }

    /**
     * Each call inflates new views and a new PopupWindow, and stores that window in popupWindow.
     * The listeners below dismiss whichever window that field holds when they run.
     */
    public void showPicker(Date date, final boolean showToday) {

        final View pickerView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.c_wheel_datepickerymd, null,
                false);
        // definedCal is reused on confirm, and confirm overwrites only year, month and day. The
        // time of day of the given date therefore carries through into the reported value.
        final Calendar definedCal = Calendar.getInstance();
        definedCal.setTime(date);

        final WheelView month = (WheelView) pickerView.findViewById(R.id.month);
        final WheelView year = (WheelView) pickerView.findViewById(R.id.year);
        final WheelView day = (WheelView) pickerView.findViewById(R.id.day);

        TextView lbTitle = (TextView) pickerView.findViewById(R.id.lbDatepickerTitle);
        if (title != null) {
            lbTitle.setText("请选择" + title);
        }

        // Shared by the month and year wheels, because either one can change how many days the
        // month has.
        OnWheelChangedListener listener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                selectedView = wheel.getCurrentView();
                if (selectedView!= null) {
                    selectedView.setSelected(true);
                }
                // Rebuilds the day wheel for the new year and month. For example, moving to
                // February of a leap year gives 29 items.
                updateDays(year, month, day);
            }
        };

        year.setShadowColor(0xF0FFFFFF, 0xA0FFFFFF, 0x00FFFFFF);
        month.setShadowColor(0xF0FFFFFF, 0xA0FFFFFF, 0x00FFFFFF);
        day.setShadowColor(0xF0FFFFFF, 0xA0FFFFFF, 0x00FFFFFF);

        // Calendar.MONTH is zero-based, so it serves directly as the month wheel index and as the
        // adapter's selected index.
        int currentMonth = definedCal.get(Calendar.MONTH);

        MonthWheelAdapter monthAdapter =
                new MonthWheelAdapter(fragment.getActivity(), monthNames, currentMonth, R.layout.c_wheel_datepicker_itemtext,
                        R.id.txtWheelItemText);
        month.setViewAdapter(monthAdapter);

        month.setCurrentItem(currentMonth);
        month.addChangingListener(listener);
        // The month wheel wraps from the last item back to the first. The year wheel is never made
        // cyclic.
        month.setCyclic(true);
        // year
        int curYear = definedCal.get(Calendar.YEAR);
        // The wheel index is the offset from startYear. For example, a date in 2020 with startYear
        // 2015 gives index 5.
        int index = curYear - startYear;
        YearWheelAdapter ywva =
                new YearWheelAdapter(fragment.getActivity(), startYear, endYear, index, R.layout.c_wheel_datepicker_itemtext,
                        R.id.txtWheelItemText);

        // The year adapter and its position must be set before updateDays runs, because updateDays
        // reads year.getCurrentItem() to work out the month length.
        year.setViewAdapter(ywva);
        year.addChangingListener(listener);
        year.setCurrentItem(index);

        // day
        updateDays(year, month, day);
        // Day changes only move the highlight. They never call updateDays, because the chosen day
        // does not affect how many days the month has.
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
        // DAY_OF_MONTH is 1-based and wheel items are 0-based, so the 15th becomes index 14. This
        // is set after updateDays, so the day adapter already covers the length of this month.
        int day_index = definedCal.get(Calendar.DAY_OF_MONTH) - 1;
        day.setCurrentItem(day_index);

        // The fourth argument makes the window focusable. Match-parent size combined with the
        // translucent black background dims the whole screen around the picker container.
        popupWindow = new PopupWindow(pickerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable background = new ColorDrawable(0x7F000000);
        popupWindow.setBackgroundDrawable(background);
        popupWindow.showAtLocation(fragment.getView(), Gravity.CENTER, 0, 0);

        // 点击选择器以外的区域时关闭
        pickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clicks that land on the root view itself close the popup, meaning the
                // dimmed area around the container. The container has its own click listener,
                // which consumes clicks inside it.
                if (v == pickerView) {
                    popupWindow.dismiss();
                }
            }
        });

        // When showToday is false, the back-to-today button is removed from the layout. Otherwise
        // it is given the jump handler below.
        if (showToday == false) {
            pickerView.findViewById(R.id.backtoday).setVisibility(View.GONE);
        } else {
            pickerView.findViewById(R.id.backtoday).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Year index is the current year minus startYear, and month index is the
                        // 1-based month string minus 1. The day is read from characters 8–9 of the
                        // current-date string, minus 1. Any exception is swallowed, and wheels
                        // moved before the failure keep their new positions.
                        year.setCurrentItem(Integer.parseInt(DateUtils2.getCurrentYear()) - startYear);
                        month.setCurrentItem(Integer.parseInt(DateUtils2.getCurrentMonth()) - 1);
                        day.setCurrentItem(Integer.parseInt(DateUtils2.getCurrentDate().substring(8, 10)) - 1);
                    } catch (Exception e) {
                    }

                }
            });
        }
        pickerView.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the date from the wheel positions. For example, with startYear 2015, a
                // year index of 5, month index 1 and day index 27 give 28 February 2020. The
                // callback then gets getTime() in milliseconds, and the popup is dismissed.
                definedCal.set(Calendar.YEAR, startYear + year.getCurrentItem());
                definedCal.set(Calendar.MONTH, month.getCurrentItem());
                definedCal.set(Calendar.DAY_OF_MONTH, day.getCurrentItem() + 1);
                Long calendar = definedCal.getTime().getTime();
                callback.onValue(calendar);
                popupWindow.dismiss();
            }
        });
        // 拦截容器内的点击,避免关闭弹窗
        pickerView.findViewById(R.id.llDatepickerContainer).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Always shows the back-to-today button.
     */
    public void showForDate(Date date) {
        showPicker(date, true);
    }

    /**
     * The item view most recently marked selected by any wheel listener. It is unselected before
     * the next item view is marked, so only one item carries the highlight across all three
     * wheels.
     */
    protected View	selectedView;

    /**
     * Uses a fresh Calendar only to measure the chosen month. The real day of month, captured
     * before any field is overwritten, becomes the adapter's selected index, so that day number is
     * the one styled as selected. The wheel's current position is kept but clamped to the new
     * length. For example, moving from index 30 (the 31st) to a 28-day February gives min(28, 31)
     * - 1 = 27, which is the 28th.
     */
    void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // 先设为1号,避免切换月份时溢出到下一个月
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, startYear + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        // getActualMaximum gives the length of this month in this year: 28 or 29 for February, and
        // 30 or 31 for the other months.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        YearWheelAdapter dva =
                new YearWheelAdapter(fragment.getActivity(), 1, maxDays, today - 1,
                        R.layout.c_wheel_datepicker_itemtext, R.id.txtWheelItemText);
        day.setViewAdapter(dva);
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1) - 1;
        day.setCurrentItem(curDay, true);

    }

    /**
     * Numeric wheel adapter used for both the year wheel and the day wheel. It styles every item
     * in sans-serif, and marks the item whose index equals selectedValue as selected. getItem
     * records the index before delegating, so that configureTextView, when reached during that
     * call, compares the index being drawn.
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
     * Text-array counterpart of YearWheelAdapter for the month labels. The item at selectedIndex
     * is marked selected as its text view is configured.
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
