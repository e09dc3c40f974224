package com.quanodex.platform.work.entity;

/**
 * Reply {resultCode, resultMessage, data}; resultCode 0 means success.
 */
public class XBCommonEntityResponse<T> {
    private int resultCode;
    private String resultMessage;
    private T data;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return resultCode == 0;
    }
}
