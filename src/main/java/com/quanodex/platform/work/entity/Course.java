package com.quanodex.platform.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One course row of a course list (getCourseByCourseStatus.do).
 */
public class Course implements Parcelable {
    private String courseId;
    private String courseStatus;
    private String courseStatusName;
    private String courseTime;
    private String grade;
    private String subject;
    private String teacherName;
    private String studentName;

    public Course() {
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public String getCourseStatusName() {
        return courseStatusName;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public String getGrade() {
        return grade;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getStudentName() {
        return studentName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.courseId);
        dest.writeString(this.courseStatus);
        dest.writeString(this.courseStatusName);
        dest.writeString(this.courseTime);
        dest.writeString(this.grade);
        dest.writeString(this.subject);
        dest.writeString(this.teacherName);
        dest.writeString(this.studentName);
    }

    protected Course(Parcel in) {
        this.courseId = in.readString();
        this.courseStatus = in.readString();
        this.courseStatusName = in.readString();
        this.courseTime = in.readString();
        this.grade = in.readString();
        this.subject = in.readString();
        this.teacherName = in.readString();
        this.studentName = in.readString();
    }

    public static final Parcelable.Creator<Course> CREATOR = new Parcelable.Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel source) {
            return new Course(source);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };
}
