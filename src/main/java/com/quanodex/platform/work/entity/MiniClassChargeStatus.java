package com.quanodex.platform.work.entity;

/**
 * Charge status of a student in a mini-class course; key is the server code.
 */
public enum MiniClassChargeStatus {
    PAID("PAID");

    private String key;

    MiniClassChargeStatus(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
