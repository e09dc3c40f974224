package com.quanodex.platform.work.PhonRecorder.entity;

/**
 * One label group (data of getTags.do): columnName is the save key (tag1..tag10), options the
 * comma-separated label names, multiple 0 = single choice.
 */
public class LabelEntity {
    private int id;
    private String name;
    private String columnName;
    private String options;
    private int multiple;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getOptions() {
        return options;
    }

    public int getMultiple() {
        return multiple;
    }
}
