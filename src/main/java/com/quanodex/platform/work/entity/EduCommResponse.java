package com.quanodex.platform.work.entity;

/**
 * Common reply {resultCode, resultMessage, businessCode}; resultCode 0 means success.
 */
public class EduCommResponse {
    private int resultCode;
    private String resultMessage;
    private int businessCode;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public int getBusinessCode() {
        return businessCode;
    }

    public boolean isSuccess() {
        return resultCode == 0;
    }
}
