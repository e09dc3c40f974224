/*
 * Four order option kinds as bare constants, with no attached values.
 */
package com.quanodex.platform.work.entity;

public enum OrderTypeEnum {
    stuSchool,stuGrade,stuClass,contractType//学习组织、年级、班级、合同类型
}
