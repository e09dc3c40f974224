package com.quanodex.platform.work.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.quanodex.platform.work.inter.DateSelectedListener;

/**
 * One month as a grid of seven columns, Sunday first, as tall as all its rows. Tapping a day of
 * the month selects it, and the listener receives it as "yyyy-MM-dd".
 */
public class CalendarSelecterView extends RemeasureGridView {
    private CalendarAdapter adapter;
    private DateSelectedListener listener;

    public CalendarSelecterView(Context context) {
        super(context);
        init(context);
    }

    public CalendarSelecterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setNumColumns(7);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new CalendarAdapter(context);
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedDay(position, listener);
            }
        });
    }

    public void setOnDateSelectedListener(DateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * month is zero-based as in Calendar.MONTH; showOutOfMonth also fills the leading and trailing
     * cells with the days of the neighbouring months.
     */
    public void showMonth(int year, int month, boolean showOutOfMonth) {
        adapter.setYearMonth(year, month, showOutOfMonth);
    }
}
