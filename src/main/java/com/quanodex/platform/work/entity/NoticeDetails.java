package com.quanodex.platform.work.entity;

/**
 * One notice (getNoticeByRecordId.do).
 */
public class NoticeDetails {
    private boolean success;
    private String resultMessage;
    private String content;

    public boolean isSuccess() {
        return success;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getContent() {
        return content;
    }
}
