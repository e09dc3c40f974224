package com.quanodex.platform.work.inter;

public interface DateSelectedListener {

    /**
     * date is the selected day as CalendarAdapter.formatDate writes it.
     */
    void onDateSelected(String date);
}
