/*
 * Holds one small-class lesson row for a consumption listing: lesson id, time, date, name, hours
 * as a BigDecimal, attendance head counts, and week and month labels. The counts are ints that
 * default to 0, and the hours are null until set. Nothing checks that the counts add up, and
 * studentCount is stored independently of the per-status numbers. MiniClassConsumes groups these
 * rows under a week label, and unlike the history classes this one does not implement
 * Serializable.
 */
package com.quanodex.platform.work.entity;

import java.math.BigDecimal;

public class MiniClassConsume {

    private String miniClassCourseId;
    private String courseTime;
    private String courseDate;//上课日期
    private String miniClassName;//上课科目
    /**
     * Compare hours with compareTo rather than equals: new BigDecimal("1.5").equals(new
     * BigDecimal("1.50")) is false because the scales differ, while compareTo returns 0.
     */
    private BigDecimal courseHours;//上课时长
    /**
     * None of these counts is derived from another. With attendance 8, leave 1 and absent 1, the
     * class still stores whatever studentCount it is given rather than 10.
     */
    private int attendanceCount;//上课出勤人数
    private int newClassPeopleNum;//新学习上课人数
    private int completeClassPeopleNum;//续学习上课人数
    private int leaveClassPeopleNum;//请假人数
    private int absentClassPeopleNum;//旷课人数
    /**
     * studentCount has no comment of its own. It is set separately and is not checked against the
     * attendance, leave, absent or no-attendance figures.
     */
    private int studentCount;
    private int noAttendanceCount;//未考勤人数
    /**
     * The week and month labels are free text; the grouping class keeps its own label in a field
     * spelled weekstr, read through getWeekstr.
     */
    private String weekStr;
    private String monthStr;

    public String getMiniClassCourseId() {
        return miniClassCourseId;
    }

    public void setMiniClassCourseId(String miniClassCourseId) {
        this.miniClassCourseId = miniClassCourseId;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getMiniClassName() {
        return miniClassName;
    }

    public void setMiniClassName(String miniClassName) {
        this.miniClassName = miniClassName;
    }

    public BigDecimal getCourseHours() {
        return courseHours;
    }

    public void setCourseHours(BigDecimal courseHours) {
        this.courseHours = courseHours;
    }

    public int getAttendanceCount() {
        return attendanceCount;
    }

    public void setAttendanceCount(int attendanceCount) {
        this.attendanceCount = attendanceCount;
    }

    public int getNewClassPeopleNum() {
        return newClassPeopleNum;
    }

    public void setNewClassPeopleNum(int newClassPeopleNum) {
        this.newClassPeopleNum = newClassPeopleNum;
    }

    public int getCompleteClassPeopleNum() {
        return completeClassPeopleNum;
    }

    public void setCompleteClassPeopleNum(int completeClassPeopleNum) {
        this.completeClassPeopleNum = completeClassPeopleNum;
    }

    public int getLeaveClassPeopleNum() {
        return leaveClassPeopleNum;
    }

    public void setLeaveClassPeopleNum(int leaveClassPeopleNum) {
        this.leaveClassPeopleNum = leaveClassPeopleNum;
    }

    public int getAbsentClassPeopleNum() {
        return absentClassPeopleNum;
    }

    public void setAbsentClassPeopleNum(int absentClassPeopleNum) {
        this.absentClassPeopleNum = absentClassPeopleNum;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public String getWeekStr() {
        return weekStr;
    }

    public void setWeekStr(String weekStr) {
        this.weekStr = weekStr;
    }

    public String getMonthStr() {
        return monthStr;
    }

    public void setMonthStr(String monthStr) {
        this.monthStr = monthStr;
    }

    public int getNoAttendanceCount() {
        return noAttendanceCount;
    }

    public void setNoAttendanceCount(int noAttendanceCount) {
        this.noAttendanceCount = noAttendanceCount;
    }
}
