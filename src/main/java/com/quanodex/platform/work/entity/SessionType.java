package com.quanodex.platform.work.entity;

/**
 * Kinds of message session; value is the sessionType sent to and returned by the server.
 */
public enum SessionType {
    Notice("NOTICE"),
    Remind("REMIND"),
    WORKREMIND("WORKREMIND");

    private String value;

    SessionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
