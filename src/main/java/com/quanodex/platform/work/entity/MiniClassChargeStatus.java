package com.quanodex.platform.work.entity;

/**
 * Charge status of a student in a mini-class course; key is the server code (the stand-in server
 * uses the same keys).
 */
public enum MiniClassChargeStatus {
    PAID("PAID"),
    UNPAID("UNPAID");

    private String key;

    MiniClassChargeStatus(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
