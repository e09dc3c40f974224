/*
 * Parcelable carrier for one course record held entirely as strings, twelve fields in all.
 * writeToParcel writes every field in a fixed order, and the Parcel constructor reads them back in
 * that same order. CREATOR is how Android rebuilds an instance from a Parcel, so the object can
 * pass between activities, fragments or services. The no-argument constructor plus setters builds
 * an instance field by field instead.
 */
package com.quanodex.platform.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OneToOneCourse implements Parcelable {
	private String courseId;
	private String productName;
	private String courseDate;
	private String studyManegerName;
	private String studentName;
	private String grade;
	private String subject;
	private String courseTime;
	/**
	 * Kept as text like every other field, so any numeric use of the hours needs parsing by the
	 * caller.
	 */
	private String planHours;
	private String teacherName;
	private String courseStatus;

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductName() {
		return productName;
	}

	public void setCourseDate(String courseDate) {
		this.courseDate = courseDate;
	}

	public String getCourseDate() {
		return courseDate;
	}

	public void setStudyManegerName(String studyManegerName) {
		this.studyManegerName = studyManegerName;
	}

	public String getStudyManegerName() {
		return studyManegerName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getGrade() {
		return grade;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubject() {
		return subject;
	}

	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}

	public String getCourseTime() {
		return courseTime;
	}

	public void setPlanHours(String planHours) {
		this.planHours = planHours;
	}

	public String getPlanHours() {
		return planHours;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setCourseStatus(String courseStatus) {
		this.courseStatus = courseStatus;
	}

	public String getCourseStatus() {
		return courseStatus;
	}

	public void setCourseStatusValue(String courseStatusValue) {
		this.courseStatusValue = courseStatusValue;
	}

	public String getCourseStatusValue() {
		return courseStatusValue;
	}

	/**
	 * Declared after its accessors but still part of the parcel format: it is written last in
	 * writeToParcel and read last in the Parcel constructor.
	 */
	private String courseStatusValue;

	@Override
	public int describeContents() {
		// Zero tells Android the parcel holds no special objects such as file descriptors, which
		// fits a parcel made only of strings.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the parcel format: the Parcel constructor reads the same twelve
		// fields in exactly this sequence. Adding, removing or reordering a field must change both
		// places together, or every later field is read into the wrong member.
		dest.writeString(courseId);
		dest.writeString(productName);
		dest.writeString(courseDate);
		dest.writeString(studyManegerName);
		dest.writeString(studentName);
		dest.writeString(grade);
		dest.writeString(subject);
		dest.writeString(courseTime);
		dest.writeString(planHours);
		dest.writeString(teacherName);
		dest.writeString(courseStatus);
		dest.writeString(courseStatusValue);
	}

	/**
	 * Android looks up this static CREATOR field by name to unparcel instances; createFromParcel
	 * hands off to the Parcel constructor and newArray supplies typed arrays of the requested
	 * size.
	 */
	public static final Parcelable.Creator<OneToOneCourse> CREATOR = new Parcelable.Creator<OneToOneCourse>() {
		@Override
		public OneToOneCourse[] newArray(int size) {
			return new OneToOneCourse[size];
		}

		@Override
		public OneToOneCourse createFromParcel(Parcel source) {
			return new OneToOneCourse(source);
		}
	};

	/**
	 * Mirrors writeToParcel field for field; a field written as null comes back as null, so any
	 * field may be null after unparcelling.
	 */
	public OneToOneCourse(Parcel dest) {
		courseId = dest.readString();
		productName = dest.readString();
		courseDate = dest.readString();
		studyManegerName = dest.readString();
		studentName = dest.readString();
		grade = dest.readString();
		subject = dest.readString();
		courseTime = dest.readString();
		planHours = dest.readString();
		teacherName = dest.readString();
		courseStatus = dest.readString();
		courseStatusValue = dest.readString();
	}

	/**
	 * Needed because declaring the Parcel constructor removes the implicit default constructor;
	 * callers then fill fields through the setters.
	 */
	public OneToOneCourse() {
	}
}
