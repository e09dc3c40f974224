package com.quanodex.platform.work.entity;

/**
 * One system config value (getSystemConfigList.do).
 */
public class CommonEntity {
    private String value;

    public String getValue() {
        return value;
    }
}
