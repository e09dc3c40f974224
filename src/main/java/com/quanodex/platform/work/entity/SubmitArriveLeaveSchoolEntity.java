package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * Reply of submitRecord.do: businessCode and one item per student.
 */
public class SubmitArriveLeaveSchoolEntity {
    private int businessCode;
    private List<SubmitArriveLeaveSchoolInner> items;

    public int getBusinessCode() {
        return businessCode;
    }

    public List<SubmitArriveLeaveSchoolInner> getItems() {
        return items;
    }
}
