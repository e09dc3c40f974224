package com.quanodex.platform.work.PhonRecorder.entity;

/**
 * Direction of a call; value is stored locally with the number and the call record only.
 */
public enum PhoneCallType {
    outGoing("OUTGOING");

    public String value;

    PhoneCallType(String value) {
        this.value = value;
    }
}
