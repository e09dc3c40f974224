package com.quanodex.platform.work.widget.datetime;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.widget.RemeasureGridView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker dialog. The header shows the chosen weekday, month, day and year; below it an
 * AccessibleDateAnimator switches between a month page (tap a day) and a year list (opened by
 * tapping the year, closed by picking one). With setCloseOnSingleTapDay(true) tapping a day reports
 * the date at once and closes; otherwise a confirm button does. The layout and the ids of its views
 * can be replaced with the set...Id methods; the defaults are date_picker_dialog and its ids.
 */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        /**
         * monthOfYear is zero-based as in Calendar.MONTH.
         */
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private static final String[] WEEKDAY_LABELS = new String[] {"日", "一", "二", "三", "四", "五", "六"};

    private OnDateSetListener listener;
    private final Calendar selected = Calendar.getInstance();
    /**
     * First day of the month shown on the month page.
     */
    private final Calendar shownMonth = Calendar.getInstance();
    private boolean vibrate = true;
    private boolean closeOnSingleTapDay;
    private int firstDayOfWeek = Calendar.SUNDAY;
    private int minYear = 1900;
    private int maxYear = 2100;

    private int layoutId = R.layout.date_picker_dialog;
    private int animatorId = R.id.animator;
    private int yearLabelLayoutId = R.layout.date_picker_year_label_text_view;
    private int yearViewId = R.id.date_picker_year;
    private int monthViewId = R.id.date_picker_month;
    private int dayViewId = R.id.date_picker_day;
    private int headerViewId = R.id.date_picker_header;

    private AccessibleDateAnimator animator;
    private TextView headerView;
    private TextView monthView;
    private TextView dayView;
    private TextView yearView;
    private TextView monthTitleView;
    private DayAdapter dayAdapter;
    private YearAdapter yearAdapter;
    private ListView yearList;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth, boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.selected.clear();
        dialog.selected.set(year, monthOfYear, dayOfMonth);
        dialog.vibrate = vibrate;
        return dialog;
    }

    public DatePickerDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public DatePickerDialog setAnimatorId(int animatorId) {
        this.animatorId = animatorId;
        return this;
    }

    public DatePickerDialog setYearLabelLayoutId(int yearLabelLayoutId) {
        this.yearLabelLayoutId = yearLabelLayoutId;
        return this;
    }

    public DatePickerDialog setYearViewId(int yearViewId) {
        this.yearViewId = yearViewId;
        return this;
    }

    public DatePickerDialog setMonthViewId(int monthViewId) {
        this.monthViewId = monthViewId;
        return this;
    }

    public DatePickerDialog setDayViewId(int dayViewId) {
        this.dayViewId = dayViewId;
        return this;
    }

    public DatePickerDialog setHeaderViewId(int headerViewId) {
        this.headerViewId = headerViewId;
        return this;
    }

    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        this.closeOnSingleTapDay = closeOnSingleTapDay;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * A Calendar day constant, e.g. Calendar.SUNDAY (1) or Calendar.MONDAY (2).
     */
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    /**
     * Years minYear..maxYear inclusive can be picked.
     */
    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(layoutId, container, false);
        headerView = (TextView) view.findViewById(headerViewId);
        monthView = (TextView) view.findViewById(monthViewId);
        dayView = (TextView) view.findViewById(dayViewId);
        yearView = (TextView) view.findViewById(yearViewId);
        animator = (AccessibleDateAnimator) view.findViewById(animatorId);

        View.OnClickListener showDays = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthPage();
            }
        };
        monthView.setOnClickListener(showDays);
        dayView.setOnClickListener(showDays);
        yearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearPage();
            }
        });

        Context context = inflater.getContext();
        animator.removeAllViews();
        animator.addView(createMonthPage(context));
        animator.addView(createYearPage(context));

        shownMonth.clear();
        shownMonth.set(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), 1);
        updateDisplay();
        showMonthPage();
        return view;
    }

    private View createMonthPage(Context context) {
        int padding = dp(context, 8);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(padding, padding, padding, padding);

        LinearLayout navigation = new LinearLayout(context);
        navigation.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = createCell(context, "‹", 20);
        TextView next = createCell(context, "›", 20);
        monthTitleView = createCell(context, "", 16);
        navigation.addView(previous, new LinearLayout.LayoutParams(dp(context, 48), dp(context, 40)));
        navigation.addView(monthTitleView, new LinearLayout.LayoutParams(0, dp(context, 40), 1));
        navigation.addView(next, new LinearLayout.LayoutParams(dp(context, 48), dp(context, 40)));
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });
        page.addView(navigation);

        LinearLayout weekdays = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            TextView label = createCell(context, WEEKDAY_LABELS[(firstDayOfWeek - 1 + i) % 7], 12);
            label.setTextColor(0xFF999999);
            weekdays.addView(label, new LinearLayout.LayoutParams(0, dp(context, 28), 1));
        }
        page.addView(weekdays);

        RemeasureGridView grid = new RemeasureGridView(context);
        grid.setNumColumns(7);
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        dayAdapter = new DayAdapter();
        grid.setAdapter(dayAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int day = dayAdapter.getDay(position);
                if (day > 0) {
                    onDayPicked(day);
                }
            }
        });
        page.addView(grid);

        TextView confirm = createCell(context, getString(R.string.date_picker_done), 16);
        confirm.setTextColor(0xFF3F51B5);
        confirm.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        confirm.setPadding(padding, 0, padding * 2, 0);
        confirm.setVisibility(closeOnSingleTapDay ? View.GONE : View.VISIBLE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportAndClose();
            }
        });
        page.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 44)));
        return page;
    }

    private View createYearPage(Context context) {
        yearList = new ListView(context);
        yearAdapter = new YearAdapter();
        yearList.setAdapter(yearAdapter);
        yearList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onYearPicked(minYear + position);
            }
        });
        return yearList;
    }

    private void showMonthPage() {
        animator.setDisplayedChild(0);
    }

    private void showYearPage() {
        yearAdapter.notifyDataSetChanged();
        int index = selected.get(Calendar.YEAR) - minYear;
        if (index >= 0 && index < yearAdapter.getCount()) {
            yearList.setSelectionFromTop(index, dp(yearList.getContext(), 80));
        }
        animator.setDisplayedChild(1);
    }

    private void moveMonth(int months) {
        Calendar moved = (Calendar) shownMonth.clone();
        moved.add(Calendar.MONTH, months);
        int year = moved.get(Calendar.YEAR);
        if (year < minYear || year > maxYear) {
            return;
        }
        shownMonth.setTimeInMillis(moved.getTimeInMillis());
        updateDisplay();
    }

    private void onDayPicked(int day) {
        selected.set(shownMonth.get(Calendar.YEAR), shownMonth.get(Calendar.MONTH), day);
        tryVibrate();
        updateDisplay();
        if (closeOnSingleTapDay) {
            reportAndClose();
        }
    }

    /**
     * Keeps month and day; a day past the end of the month in that year becomes its last day.
     */
    private void onYearPicked(int year) {
        int month = selected.get(Calendar.MONTH);
        int day = selected.get(Calendar.DAY_OF_MONTH);
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month, 1);
        selected.set(year, month, Math.min(day, first.getActualMaximum(Calendar.DAY_OF_MONTH)));
        shownMonth.setTimeInMillis(first.getTimeInMillis());
        tryVibrate();
        updateDisplay();
        showMonthPage();
    }

    private void reportAndClose() {
        if (listener != null) {
            listener.onDateSet(this, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        }
        dismiss();
    }

    private void tryVibrate() {
        if (vibrate && animator != null) {
            animator.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    private void updateDisplay() {
        Locale locale = Locale.getDefault();
        headerView.setText(new SimpleDateFormat("EEEE", locale).format(selected.getTime()));
        monthView.setText(new SimpleDateFormat("MMM", locale).format(selected.getTime()));
        dayView.setText(String.valueOf(selected.get(Calendar.DAY_OF_MONTH)));
        yearView.setText(String.valueOf(selected.get(Calendar.YEAR)));
        monthTitleView.setText(getString(R.string.date_picker_month_title, shownMonth.get(Calendar.YEAR), shownMonth.get(Calendar.MONTH) + 1));
        animator.setDateMillis(selected.getTimeInMillis());
        dayAdapter.notifyDataSetChanged();
    }

    private static TextView createCell(Context context, String text, int textSizeSp) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(textSizeSp);
        textView.setTextColor(0xFF333333);
        textView.setText(text);
        return textView;
    }

    private static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Blank cells up to the first day's weekday, then the days of the shown month.
     */
    private class DayAdapter extends BaseAdapter {

        private int leadingBlanks() {
            return (shownMonth.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        }

        /**
         * The day of month in the cell, 0 for a blank cell.
         */
        int getDay(int position) {
            int day = position - leadingBlanks() + 1;
            return day >= 1 && day <= shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH) ? day : 0;
        }

        @Override
        public int getCount() {
            return leadingBlanks() + shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        @Override
        public Object getItem(int position) {
            return getDay(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = (TextView) convertView;
            if (cell == null) {
                cell = createCell(parent.getContext(), "", 15);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(parent.getContext(), 40)));
            }
            int day = getDay(position);
            cell.setText(day > 0 ? String.valueOf(day) : "");
            boolean isSelected = day > 0
                    && selected.get(Calendar.YEAR) == shownMonth.get(Calendar.YEAR)
                    && selected.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH)
                    && selected.get(Calendar.DAY_OF_MONTH) == day;
            if (isSelected) {
                cell.setBackgroundResource(R.drawable.date_picker_selected_circle);
                cell.setTextColor(Color.WHITE);
            } else {
                cell.setBackgroundColor(Color.TRANSPARENT);
                cell.setTextColor(0xFF333333);
            }
            return cell;
        }
    }

    /**
     * The years of the range, each in a view inflated from the year label layout; the selected year
     * is drawn selected.
     */
    private class YearAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Math.max(0, maxYear - minYear + 1);
        }

        @Override
        public Object getItem(int position) {
            return minYear + position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView label = (TextView) convertView;
            if (label == null) {
                label = (TextView) LayoutInflater.from(parent.getContext()).inflate(yearLabelLayoutId, parent, false);
            }
            int year = minYear + position;
            label.setText(String.valueOf(year));
            label.setSelected(year == selected.get(Calendar.YEAR));
            return label;
        }
    }
}
