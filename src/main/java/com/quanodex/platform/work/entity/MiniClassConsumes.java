/*
 * Groups a list of MiniClassConsume rows under a week label. The list reference is stored and
 * returned as given, with no copy.
 */
package com.quanodex.platform.work.entity;

import java.util.List;

public class MiniClassConsumes {
    private String weekstr;//显示的周数
    private List<MiniClassConsume> recordList;

    public String getWeekstr() {
        return weekstr;
    }

    public void setWeekstr(String weekstr) {
        this.weekstr = weekstr;
    }

    /**
     * This returns null until setRecordList is called, so callers that loop over the result must
     * handle null.
     */
    public List<MiniClassConsume> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<MiniClassConsume> recordList) {
        this.recordList = recordList;
    }
}
