package com.quanodex.platform.work.entity;

/**
 * An id and a name (getStudentFollowUpType.do rows).
 */
public class IdNameEntity {
    private String id;
    private String name;

    public IdNameEntity() {
    }

    public IdNameEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
