package com.quanodex.platform.work.entity;

/**
 * One data dictionary item (getDataDict.do), also built locally for filter and option lists.
 */
public class DataDict {
    private String id;
    private String name;
    private String value;

    public DataDict() {
    }

    public DataDict(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }
}
