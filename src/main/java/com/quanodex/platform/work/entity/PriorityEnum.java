/*
 * Maps approval-related constants to key strings returned by value(). The keys differ from the
 * constant names: TEACHERAUDIT gives "teacherAttendance", and UNKNOWN gives "unknown".
 */
package com.quanodex.platform.work.entity;

/**
 * 这个枚举也是跟审批相关的。
 */
public enum PriorityEnum {
    TEACHERAUDIT("teacherAttendance"),
    STADUYMANAGERAUDIT("studyManegerVerify"),//业务老师审核扣费
    CONFIRMATIONFEE("classTeacherDeduction"),//班主任扣费
    NONE("allCourseDay"),//请假审批天数；无限制。
    LIMITED("limitedCourseDay"),//审批天数；有限制
    UNKNOWN("unknown");
    private  PriorityEnum(String value){
        this.value = value;
    }
    private String value;
    public String value(){
        return value;
    }
}
