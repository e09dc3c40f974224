package com.quanodex.platform.work.entity;

/**
 * Result for one student of submitRecord.do.
 */
public class SubmitArriveLeaveSchoolInner {
    private Integer id;
    private String operationMessage;

    public Integer getId() {
        return id;
    }

    public String getOperationMessage() {
        return operationMessage;
    }
}
