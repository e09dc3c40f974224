/*
 * Filter criteria for a student query, held as strings: status, manager, grade, campus, class
 * type, school and a one-on-one remaining-hours range. clone gives a field-by-field copy, so one
 * set of criteria can be edited without changing another.
 */
package com.quanodex.platform.work.entity;

public class StudentParams implements Cloneable{
	/**
	 * These fields are package-private, so code in this package can read or write them directly
	 * without going through the accessors.
	 */
	String mStudentStatus;
	String studyManegerId;
	String gradeDict;//年级位典
	String blCampusId;//校区位典
	String classSign;//班型位典
	String school;//校区位典
	/**
	 * Both range bounds are strings, and neither is checked against the other. A null bound is
	 * left for the caller to interpret.
	 */
	String startOneOnOneRemainingHour,endOneOnOneRemainingHour;//一对一课程剩余课时范围

	public StudentParams(String mStudentStatus) {
		super();
		this.mStudentStatus = mStudentStatus;
	}

	public StudentParams() {
		super();
	}

	public String getmStudentStatus() {
		return mStudentStatus;
	}

	public void setmStudentStatus(String mStudentStatus) {
		this.mStudentStatus = mStudentStatus;
	}

	public String getStudyManegerId() {
		return studyManegerId;
	}

	public void setStudyManegerId(String studyManegerId) {
		this.studyManegerId = studyManegerId;
	}

	public String getGradeDict() {
		return gradeDict;
	}

	public void setGradeDict(String gradeDict) {
		this.gradeDict = gradeDict;
	}

	public String getBlCampusId() {
		return blCampusId;
	}

	public void setBlCampusId(String blCampusId) {
		this.blCampusId = blCampusId;
	}

	public String getClassSign() {
		return classSign;
	}

	public void setClassSign(String classSign) {
		this.classSign = classSign;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}
	public String getStartOneOnOneRemainingHour() {
		return startOneOnOneRemainingHour;
	}

	public void setStartOneOnOneRemainingHour(String startOneOnOneRemainingHour) {
		this.startOneOnOneRemainingHour = startOneOnOneRemainingHour;
	}

	public String getEndOneOnOneRemainingHour() {
		return endOneOnOneRemainingHour;
	}

	public void setEndOneOnOneRemainingHour(String endOneOnOneRemainingHour) {
		this.endOneOnOneRemainingHour = endOneOnOneRemainingHour;
	}

	@Override
	public StudentParams clone() throws CloneNotSupportedException {
		return (StudentParams) super.clone();
	}
}
