package com.quanodex.platform.work.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One-to-one course (findCourseById.do, getCourseListByStudent.do); planHours and realHours may be
 * null.
 */
public class CourseDetails implements Serializable {
    private String courseId;
    private String courseDate;
    private String courseTime;
    private String courseStatus;
    private String courseStatusName;
    private String grade;
    private String subject;
    private Double planHours;
    private BigDecimal realHours;
    private String studentName;
    private String studentContact;
    private String teacherName;
    private String teacherContact;
    private String studyManagerName;
    private String studyManagerContact;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public String getCourseStatusName() {
        return courseStatusName;
    }

    public String getGrade() {
        return grade;
    }

    public String getSubject() {
        return subject;
    }

    public Double getPlanHours() {
        return planHours;
    }

    public BigDecimal getRealHours() {
        return realHours;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentContact() {
        return studentContact;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherContact() {
        return teacherContact;
    }

    public String getStudyManagerName() {
        return studyManagerName;
    }

    public String getStudyManagerContact() {
        return studyManagerContact;
    }
}
