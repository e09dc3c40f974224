package com.quanodex.platform.work.entity;

/**
 * Reply of the one-to-one attendance calls; failedReason says why success is false.
 */
public class One2OneResponse {
    private boolean success;
    private String failedReason;

    public boolean isSuccess() {
        return success;
    }

    public String getFailedReason() {
        return failedReason;
    }
}
