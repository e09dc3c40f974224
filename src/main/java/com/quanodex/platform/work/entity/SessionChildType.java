/*
 * Lists reminder categories, each pairing a code string with a display label; ALL uses an empty
 * code.
 */
package com.quanodex.platform.work.entity;

public enum SessionChildType {
    ALL("","提醒通知"),
    ATTENDANCE("ATTENDANCE","学生考勤"),
    CLASSHOUR("CLASSHOUR","剩余课时"),
    INOUT("INOUT","签到签退"),
    CONTRACT("CONTRACT","签订合同 "),
    COST("COST","扣费"),
    WORK("WORK","工作提醒");

    private String value;
    private String name;
    SessionChildType(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the display label, not the constant's identifier that Enum.name() gives.
     */
    public String getName() {
        return name;
    }
}
