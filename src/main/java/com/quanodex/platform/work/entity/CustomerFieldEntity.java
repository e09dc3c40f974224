package com.quanodex.platform.work.entity;

/**
 * One custom customer field (getCustomFieldList.do); required 0 = optional, the form key is
 * customField + fieldValueIndex.
 */
public class CustomerFieldEntity {
    private String name;
    private String type;
    private String options;
    private int required;
    private String fieldValueIndex;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getOptions() {
        return options;
    }

    public int getRequired() {
        return required;
    }

    public String getFieldValueIndex() {
        return fieldValueIndex;
    }
}
