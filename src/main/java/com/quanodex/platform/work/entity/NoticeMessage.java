package com.quanodex.platform.work.entity;

/**
 * One notice or reminder of a session list.
 */
public class NoticeMessage {
    private String id;
    private String sessionTypeValue;
    private String sessionChildTypeValue;
    private String sessionChildTypeName;
    private String msgTitle;
    private String msgContent;
    private String createTime;
    private String senderName;

    public String getId() {
        return id;
    }

    public String getSessionTypeValue() {
        return sessionTypeValue;
    }

    public String getSessionChildTypeValue() {
        return sessionChildTypeValue;
    }

    public String getSessionChildTypeName() {
        return sessionChildTypeName;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSenderName() {
        return senderName;
    }
}
