package com.quanodex.platform.work.entity;

/**
 * Attendance status of a student in a mini-class course: key is the server code, value the label.
 */
public enum MiniClassStuStatus {
    NEW("NEW", "未考勤"),
    COMPLETE("COMPLETE", "出勤"),
    LATE("LATE", "迟到"),
    LEAVE("LEAVE", "请假"),
    ABSENT("ABSENT", "缺勤");

    private String key;
    private String value;

    MiniClassStuStatus(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
