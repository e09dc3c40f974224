package com.quanodex.platform.work.entity;

import java.io.Serializable;

/**
 * The mini class of an order line (may be absent). Two instances are equal when they name the
 * same mini class, so a cloned order line still equals its original.
 */
public class MiniClassEntity implements Serializable, Cloneable {
    private String miniClassId;
    private String name;
    private String teacherName;
    private String startDate;
    private double consume;

    public String getMiniClassId() {
        return miniClassId;
    }

    public String getName() {
        return name;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getStartDate() {
        return startDate;
    }

    public double getConsume() {
        return consume;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MiniClassEntity that = (MiniClassEntity) o;

        return miniClassId != null ? miniClassId.equals(that.miniClassId) : that.miniClassId == null;
    }

    @Override
    public int hashCode() {
        return miniClassId != null ? miniClassId.hashCode() : 0;
    }

    @Override
    public MiniClassEntity clone() throws CloneNotSupportedException {
        return (MiniClassEntity) super.clone();
    }
}
