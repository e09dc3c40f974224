package com.quanodex.platform.work.entity;

import com.quanodex.platform.work.inter.ListProvider;

import java.util.List;

/**
 * Page of arrive/leave school records (findPage.do).
 */
public class ArriveLeaveSchoolRecorde implements ListProvider<List<ArriveLeaveSchoolRecordeInner>> {
    private List<ArriveLeaveSchoolRecordeInner> rows;

    public List<ArriveLeaveSchoolRecordeInner> getRows() {
        return rows;
    }

    /**
     * The rows of this page (DataLoader counts them to find the last page).
     */
    @Override
    public List<ArriveLeaveSchoolRecordeInner> getList() {
        return rows;
    }
}
