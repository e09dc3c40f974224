package com.quanodex.platform.work.entity;

/**
 * One class sign.
 */
public class StuClassEntity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
