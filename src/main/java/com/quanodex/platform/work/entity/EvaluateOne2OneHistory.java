/*
 * Holds one one-to-one lesson record as a serializable bean that extends
 * EvaluateChooseStudentEntity, adding course, student, teacher, hour and status fields with
 * pass-through accessors. Identity rests only on courseId: equals and hashCode ignore every other
 * field, so collections treat two records for the same course as one. getStudentName overrides the
 * inherited method and answers from this class's own studentName field.
 */
package com.quanodex.platform.work.entity;

import java.io.Serializable;

public class EvaluateOne2OneHistory extends EvaluateChooseStudentEntity implements Serializable{
	private String blCampusName;
	private String courseId;
	private String productName;
	private String courseDate;
	private String studyManegerName;
	private String studentId;
	private String studentName;
	private String gradeId;
	private String grade;
	private String subjectId;
	private String subject;
	private String courseTime;
	/**
	 * This flag defaults to false, and its getter is named getBindingXueXunTong rather than the
	 * is-prefixed form.
	 */
	private boolean bindingXueXunTong;
	/**
	 * Planned hours are numeric while realHours is text, so comparing planned with real hours
	 * needs parsing, e.g. Double.parseDouble("1.5") before subtracting from planHours.
	 */
	private double planHours;
	private String realHours;
	private String teacherId;
	private String teacherName;
	private String courseStatus;
	private String courseStatusValue;
	/**
	 * crashInd is a double here but a String in EvaluateMiniclassHistory.
	 */
	private double crashInd;
	private String createUserId;
	private String createUserName;
	private boolean commentStatus;
	public void setBlCampusName(String blCampusName) {
		this.blCampusName = blCampusName;
	}
	public String getBlCampusName() {
		return blCampusName;
	}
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
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
	public String getStudentId() {
		return studentId;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	/**
	 * Because this override returns only the local field, a value held by the superclass for the
	 * same getter is hidden; only setStudentName here changes the result.
	 */
	@Override
	public String getStudentName() {
		return studentName;
	}
	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}
	public String getGradeId() {
		return gradeId;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getGrade() {
		return grade;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public String getSubjectId() {
		return subjectId;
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
	public void setPlanHours(double planHours) {
		this.planHours = planHours;
	}
	public double getPlanHours() {
		return planHours;
	}
	public void setRealHours(String realHours) {
		this.realHours = realHours;
	}
	public String getRealHours() {
		return realHours;
	}
	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
	public String getTeacherId() {
		return teacherId;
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
	public void setCrashInd(double crashInd) {
		this.crashInd = crashInd;
	}
	public double getCrashInd() {
		return crashInd;
	}
	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}
	public String getCreateUserId() {
		return createUserId;
	}
	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}
	public String getCreateUserName() {
		return createUserName;
	}
	public void setCommentStatus(boolean commentStatus) {
		this.commentStatus = commentStatus;
	}
	public boolean getCommentStatus() {
		return commentStatus;
	}
	public void setBindingXueXunTong(boolean bindingXueXunTong) {
		this.bindingXueXunTong = bindingXueXunTong;
	}
	public boolean getBindingXueXunTong() {
		return bindingXueXunTong;
	}
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Comparing getClass rather than using instanceof means an instance of a subclass is never
		// equal to a plain EvaluateOne2OneHistory, even with the same courseId.
		if (o == null || getClass() != o.getClass()) return false;
		EvaluateOne2OneHistory that = (EvaluateOne2OneHistory) o;
		// courseId must be set before equals is used, because a null courseId on this object
		// throws NullPointerException. Two records with courseId "A" but different teachers
		// compare equal.
		return courseId.equals(that.courseId);
	}
	@Override
	public int hashCode() {
		// The hash uses the same single field as equals, so adding two records with the same
		// courseId to a HashSet keeps only the first one added.
		return courseId.hashCode();
	}
}
