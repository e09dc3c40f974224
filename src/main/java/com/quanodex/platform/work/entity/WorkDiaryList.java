package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * Page of work diaries (getSummaryLogList.do).
 */
public class WorkDiaryList {
    private List<WorkDiary> datas;

    public List<WorkDiary> getDatas() {
        return datas;
    }
}
