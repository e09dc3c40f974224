package com.quanodex.platform.work.entity;

/**
 * Message session of a course (getSessionByCourseId.do).
 */
public class EduSession {
    private String id;
    private String sessionTypeValue;

    public String getId() {
        return id;
    }

    public String getSessionTypeValue() {
        return sessionTypeValue;
    }
}
