/*
 * Lists course types as value and display-name pairs. all has an empty value, and miniclass's
 * SMALL_CLASS is the value ContractProductVos matches.
 */
package com.quanodex.platform.work.entity;

/**
 * 课程类型
 */
public enum CourseType {
    all("", "全部"),one2one("ONE_ON_ONE_COURSE", "一对一"), miniclass(
            "SMALL_CLASS", "班课"), one2N("ONE_ON_N_GROUP",
            "1对N"), other("OTHERS", "其他");

    public String value;
    public String name;

    CourseType(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
