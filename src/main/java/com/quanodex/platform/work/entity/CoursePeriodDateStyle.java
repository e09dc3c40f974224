/*
 * Pairs a date string with a hasValue string, both set by the constructor or the setters. hasValue
 * is a String, not a boolean, so it is compared as text.
 */
package com.quanodex.platform.work.entity;

public class CoursePeriodDateStyle {
    private String dateValue;
    private String hasValue;

    public String getDateValue() {
        return dateValue;
    }

    public void setDateValue(String dateValue) {
        this.dateValue = dateValue;
    }

    public String getHasValue() {
        return hasValue;
    }

    public void setHasValue(String hasValue) {
        this.hasValue = hasValue;
    }

    public CoursePeriodDateStyle(String dateValue, String hasValue) {
        this.dateValue = dateValue;
        this.hasValue = hasValue;
    }
}
