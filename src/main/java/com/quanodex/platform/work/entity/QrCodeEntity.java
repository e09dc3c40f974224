/*
 * Holds six string identifiers: course, student, product type, institution, mini class and
 * one-on-N group. It has plain getters and setters and no logic of its own. Each field starts as
 * an empty string rather than null, so a getter returns "" until its setter runs. A setter stores
 * whatever it is passed, null included.
 */
package com.quanodex.platform.work.entity;

public class QrCodeEntity {
    private String courseId = "";
    private String studentId = "";
    private String productType = "";
    private String institutionId = "";
    private String miniClassId = "";
    private String oneOnNGroupId = "";

    public String getMiniClassId() {
        return miniClassId;
    }

    public void setMiniClassId(String miniClassId) {
        this.miniClassId = miniClassId;
    }

    public String getOneOnNGroupId() {
        return oneOnNGroupId;
    }

    public void setOneOnNGroupId(String oneOnNGroupId) {
        this.oneOnNGroupId = oneOnNGroupId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public void setInstitutionId(String institutionId) {
        this.institutionId = institutionId;
    }
}
