package com.quanodex.platform.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One mini-class course (getMiniClassCourseListNew.do rows, findMiniClassCourseById.do) with its
 * attendance counts.
 */
public class MiniClassCourse implements Parcelable {
    private String miniClassCourseId;
    private String miniClassName;
    private String courseDate;
    private String courseTime;
    private String courseEndTime;
    private String courseHours;
    private String courseStatus;
    private String courseStatusName;
    private String grade;
    private String subject;
    private String classroom;
    private String teacherName;
    private String teacherMobile;
    private String studyManegerName;
    private String studyManageMobile;
    private int attendanceCount;
    private int deductionCount;
    private int completeClassPeopleNum;
    private int lateClassPeopleNum;
    private int leaveClassPeopleNum;
    private int absentClassPeopleNum;

    public MiniClassCourse() {
    }

    public String getMiniClassCourseId() {
        return miniClassCourseId;
    }

    public String getMiniClassName() {
        return miniClassName;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public String getCourseEndTime() {
        return courseEndTime;
    }

    public String getCourseHours() {
        return courseHours;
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

    public String getClassroom() {
        return classroom;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherMobile() {
        return teacherMobile;
    }

    public String getStudyManegerName() {
        return studyManegerName;
    }

    public String getStudyManageMobile() {
        return studyManageMobile;
    }

    public int getAttendanceCount() {
        return attendanceCount;
    }

    public int getDeductionCount() {
        return deductionCount;
    }

    public int getCompleteClassPeopleNum() {
        return completeClassPeopleNum;
    }

    public int getLateClassPeopleNum() {
        return lateClassPeopleNum;
    }

    public int getLeaveClassPeopleNum() {
        return leaveClassPeopleNum;
    }

    public int getAbsentClassPeopleNum() {
        return absentClassPeopleNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.miniClassCourseId);
        dest.writeString(this.miniClassName);
        dest.writeString(this.courseDate);
        dest.writeString(this.courseTime);
        dest.writeString(this.courseEndTime);
        dest.writeString(this.courseHours);
        dest.writeString(this.courseStatus);
        dest.writeString(this.courseStatusName);
        dest.writeString(this.grade);
        dest.writeString(this.subject);
        dest.writeString(this.classroom);
        dest.writeString(this.teacherName);
        dest.writeString(this.teacherMobile);
        dest.writeString(this.studyManegerName);
        dest.writeString(this.studyManageMobile);
        dest.writeInt(this.attendanceCount);
        dest.writeInt(this.deductionCount);
        dest.writeInt(this.completeClassPeopleNum);
        dest.writeInt(this.lateClassPeopleNum);
        dest.writeInt(this.leaveClassPeopleNum);
        dest.writeInt(this.absentClassPeopleNum);
    }

    protected MiniClassCourse(Parcel in) {
        this.miniClassCourseId = in.readString();
        this.miniClassName = in.readString();
        this.courseDate = in.readString();
        this.courseTime = in.readString();
        this.courseEndTime = in.readString();
        this.courseHours = in.readString();
        this.courseStatus = in.readString();
        this.courseStatusName = in.readString();
        this.grade = in.readString();
        this.subject = in.readString();
        this.classroom = in.readString();
        this.teacherName = in.readString();
        this.teacherMobile = in.readString();
        this.studyManegerName = in.readString();
        this.studyManageMobile = in.readString();
        this.attendanceCount = in.readInt();
        this.deductionCount = in.readInt();
        this.completeClassPeopleNum = in.readInt();
        this.lateClassPeopleNum = in.readInt();
        this.leaveClassPeopleNum = in.readInt();
        this.absentClassPeopleNum = in.readInt();
    }

    public static final Parcelable.Creator<MiniClassCourse> CREATOR = new Parcelable.Creator<MiniClassCourse>() {
        @Override
        public MiniClassCourse createFromParcel(Parcel source) {
            return new MiniClassCourse(source);
        }

        @Override
        public MiniClassCourse[] newArray(int size) {
            return new MiniClassCourse[size];
        }
    };
}
