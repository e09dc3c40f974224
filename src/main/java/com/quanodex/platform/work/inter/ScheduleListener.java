package com.quanodex.platform.work.inter;

public interface ScheduleListener {

    /**
     * Asks the page to load or refresh its schedule when refresh is true.
     */
    void onScheduleRefresh(boolean refresh);
}
