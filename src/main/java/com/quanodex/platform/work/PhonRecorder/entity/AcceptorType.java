package com.quanodex.platform.work.PhonRecorder.entity;

/**
 * Who receives a recorded call; value is the code sent as callAcceptorType and stored with the
 * call.
 */
public enum AcceptorType {
    customer("CUSTOMER");

    public String value;

    AcceptorType(String value) {
        this.value = value;
    }
}
