package com.quanodex.platform.work.entity;

/**
 * One student (getStudentById.do).
 */
public class StudentDetails {
    private String name;
    private String sex;
    private String contact;
    private String bothday;
    private String address;
    private String statusCommonName;
    private String enrolDate;
    private String icCardNo;
    private String gradeName;
    private String schoolName;
    private String fatherName;
    private String fatherPhone;
    private String motherName;
    private String motherPhone;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getContact() {
        return contact;
    }

    public String getBothday() {
        return bothday;
    }

    public String getAddress() {
        return address;
    }

    public String getStatusCommonName() {
        return statusCommonName;
    }

    public String getEnrolDate() {
        return enrolDate;
    }

    public String getIcCardNo() {
        return icCardNo;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getFatherPhone() {
        return fatherPhone;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getMotherPhone() {
        return motherPhone;
    }
}
