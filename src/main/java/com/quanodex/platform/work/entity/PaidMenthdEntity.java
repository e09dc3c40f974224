package com.quanodex.platform.work.entity;

/**
 * One pay way (getPayWayForFunds.do).
 */
public class PaidMenthdEntity {
    private String value;

    public String getValue() {
        return value;
    }
}
