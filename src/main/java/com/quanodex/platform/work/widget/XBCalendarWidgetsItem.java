/*
 * Displays date strings in a seven-column grid, each cell showing a weekday label and either the
 * day number or, on the first of a month, the month. Callers hand it a list through updateDates or
 * setDates together with the cell to highlight; setCurrentItem and taps change the highlight, and
 * any real selection is reported to OnDateClickListener with the cell's date string and position.
 * The dates list is shared by the grid and its DateAdapter, which reads it directly while binding.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日历一页
 * 
 */
public class XBCalendarWidgetsItem extends GridView {

    private DateAdapter adapter;
    /**
     * The same list object is given to DateAdapter, so it is refilled in place rather than
     * replaced.
     */
    private List<String> dates;

    private OnDateClickListener dateClickListener;

    public XBCalendarWidgetsItem(Context context) {
        super(context);
        init(context, null, 0);
    }

    public XBCalendarWidgetsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public XBCalendarWidgetsItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        setNumColumns(7);
        setBackgroundColor(getResources().getColor(AppUtils.getPrimaryColor(getContext())));
        dates = new ArrayList<>();
        adapter = new DateAdapter(dates);
        setAdapter(adapter);
        setOnItemClickListener(itemClickListener);
    }

    public void setDates(List<String> dates) {
        // Today's string is formatted with the device's default locale and time zone; when it
        // appears in the list that cell is highlighted, otherwise -1 leaves none.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        if (dates.contains(today)) {
            updateDates(dates, dates.indexOf(today));
        } else {
            updateDates(dates, -1);
        }
    }

    /**
     * index is the cell to highlight, or -1 for none; it is not reported to the listener.
     */
    public void updateDates(List<String> dates, int index) {
        this.dates.clear();
        this.dates.addAll(dates);
        adapter.setSelectedPosition(index);
        adapter.notifyDataSetChanged();
    }

    public void setCurrentItem(int position) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        // Clearing with -1 never notifies; any other position must be a valid index into dates, or
        // get throws.
        if (position != -1 && dateClickListener != null) {
            dateClickListener.onDateClick(dates.get(position), this, position);
        }
    }

    private OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A tap goes through the same path as a programmatic selection, so the listener is
            // notified for both.
            setCurrentItem(position);
        }
    };

    public void setOnDateClickListener(OnDateClickListener listener) {
        dateClickListener = listener;
    }

    public interface OnDateClickListener {
        void onDateClick(String date, XBCalendarWidgetsItem view, int position);
    }

    public class DateViewHolder extends ViewHolder {

        TextView weekDayView;
        View layoutView;
        TextView dayView;
    }

    public class DateAdapter extends ViewHolderAdapter<String, DateViewHolder> {

        /**
         * Indexed by DateUtils2.getWeekdayIndex, which therefore must return 0 to 6 in this order.
         */
        private final String[] weekDayLabels;

        private final String zeroPadMonth = "01";
        private final String dateSeparator = "-";


        /**
         * -1 matches no row, so no cell is drawn as selected.
         */
        private int selectedPosition;

        public DateAdapter(List<String> data) {
            super(data);
            weekDayLabels = new String[]{"日", "一", "二", "三", "四", "五", "六"};
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        protected DateViewHolder createViewHolder() {
            return new DateViewHolder();
        }

        @Override
        protected View inflateView(DateViewHolder holder, int position, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calender_item, parent, false);
            holder.weekDayView = (TextView) view.findViewById(R.id.weekDay);
            holder.dayView = (TextView) view.findViewById(R.id.calenderDay);
            holder.layoutView = view.findViewById(R.id.weekDayLayout);
            return view;
        }

        @Override
        protected void bindView(DateViewHolder holder, int position, View convertView, String data) {
            // The selected cell gets the highlight drawable with primary-coloured text; all others
            // take the primary colour as background with white text.
            if (selectedPosition == position) {
                holder.layoutView.setBackgroundResource(R.drawable.date_bg);
                setTextColor(holder, getResources().getColor(AppUtils.getPrimaryColor(getContext())));
            } else {
                holder.layoutView.setBackgroundColor(getResources().getColor(AppUtils.getPrimaryColor(getContext())));
                setTextColor(holder, getResources().getColor(R.color.white));
            }
            holder.dayView.setText(dates.get(position));
            holder.weekDayView.setText(weekDayLabels[DateUtils2.getWeekdayIndex(dates.get(position))]);
            // The third part after splitting on "-" is the day; a day of "01" shows the month
            // instead, e.g. month part "03" becomes "3" followed by the month suffix, while "11"
            // stays "11".
            if (zeroPadMonth.equalsIgnoreCase(dates.get(position).split(dateSeparator)[2])) {//日期和月份 01日 11月
                String month = dates.get(position).split(dateSeparator)[1];
                // replace removes every zero but is only reached for months starting with 0, so 01
                // to 09 become 1 to 9.
                holder.dayView.setText((month.startsWith("0") ? month.replace("0", "") : month) + "月");
            } else {
                holder.dayView.setText(dates.get(position).split(dateSeparator)[2]);
            }
        }

        private void setTextColor(DateViewHolder holder, int color) {
            holder.weekDayView.setTextColor(color);
            holder.dayView.setTextColor(color);
        }
    }
}
