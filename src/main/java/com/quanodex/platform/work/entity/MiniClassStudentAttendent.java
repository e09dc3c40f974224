package com.quanodex.platform.work.entity;

import java.math.BigDecimal;

/**
 * Attendance of one student in a mini-class course; the status is changed locally before it is
 * sent.
 */
public class MiniClassStudentAttendent {
    private String studentId;
    private String studentName;
    private String miniClassAttendanceStatus;
    private String absentRemark;
    private String miniClassStudentChargeStatus;
    private String contractProductStatus;
    private BigDecimal courseHours;
    private BigDecimal contractProductRemainingHour;
    private BigDecimal coursePaidAmount;
    private BigDecimal contractProductRemainingAmount;

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getMiniClassAttendanceStatus() {
        return miniClassAttendanceStatus;
    }

    public void setMiniClassAttendanceStatus(String miniClassAttendanceStatus) {
        this.miniClassAttendanceStatus = miniClassAttendanceStatus;
    }

    public String getAbsentRemark() {
        return absentRemark;
    }

    public String getMiniClassStudentChargeStatus() {
        return miniClassStudentChargeStatus;
    }

    public String getContractProductStatus() {
        return contractProductStatus;
    }

    public BigDecimal getCourseHours() {
        return courseHours;
    }

    public BigDecimal getContractProductRemainingHour() {
        return contractProductRemainingHour;
    }

    public BigDecimal getCoursePaidAmount() {
        return coursePaidAmount;
    }

    public BigDecimal getContractProductRemainingAmount() {
        return contractProductRemainingAmount;
    }
}
