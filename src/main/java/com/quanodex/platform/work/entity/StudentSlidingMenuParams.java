/*
 * Holds the selections from a student filter menu: a status position, a time range, and name and
 * id pairs for manager, school, grade, class type and campus. Names and ids are stored separately
 * and nothing keeps them consistent, so a caller that sets one must also set its partner. clone
 * gives an independent copy of the current selections.
 */
package com.quanodex.platform.work.entity;

public class StudentSlidingMenuParams implements Cloneable {
	/**
	 * This is a position, not a status code. As an int field it starts at 0 on a new instance.
	 */
	private int status_pos;//状态的下标
	/**
	 * minTime and maxTime are free strings. Nothing checks their format or that minTime comes
	 * before maxTime.
	 */
	private String minTime;// 开始时间
	private String maxTime;// 结束时间
	private String stuManagerName;//管理人
	private String stuSchoolName;//学校
	private String stuGradeName; //年级
	private String stuClassName;//班型
	private String stuSchoolAreaName;//校区
	/**
	 * The id fields start as empty strings while the name fields start null. An unset id therefore
	 * reads as "" but an unset name reads as null.
	 */
	private String stuManagerId="";
	private String stuSchoolId="";
	private String stuGradeId="";
	private String stuClassId="";
	private String stuSchoolAreaId="";

	public int getStatus_pos() {
		return status_pos;
	}

	public void setStatus_pos(int status_pos) {
		this.status_pos = status_pos;
	}

	public String getMinTime() {
		return minTime;
	}

	public void setMinTime(String minTime) {
		this.minTime = minTime;
	}

	public String getMaxTime() {
		return maxTime;
	}

	public void setMaxTime(String maxTime) {
		this.maxTime = maxTime;
	}

	public String getStuManagerId() {
		return stuManagerId;
	}

	public void setStuManagerId(String stuManagerId) {
		this.stuManagerId = stuManagerId;
	}

	public String getStuSchoolId() {
		return stuSchoolId;
	}

	public void setStuSchoolId(String stuSchoolId) {
		this.stuSchoolId = stuSchoolId;
	}

	public String getStuGradeId() {
		return stuGradeId;
	}

	public void setStuGradeId(String stuGradeId) {
		this.stuGradeId = stuGradeId;
	}

	public String getStuClassId() {
		return stuClassId;
	}

	public void setStuClassId(String stuClassId) {
		this.stuClassId = stuClassId;
	}

	public String getStuSchoolAreaId() {
		return stuSchoolAreaId;
	}

	public void setStuSchoolAreaId(String stuSchoolAreaId) {
		this.stuSchoolAreaId = stuSchoolAreaId;
	}

	public String getStuManagerName() {
		return stuManagerName;
	}

	public void setStuManagerName(String stuManagerName) {
		this.stuManagerName = stuManagerName;
	}

	public String getStuSchoolName() {
		return stuSchoolName;
	}

	public void setStuSchoolName(String stuSchoolName) {
		this.stuSchoolName = stuSchoolName;
	}

	public String getStuGradeName() {
		return stuGradeName;
	}

	public void setStuGradeName(String stuGradeName) {
		this.stuGradeName = stuGradeName;
	}

	public String getStuClassName() {
		return stuClassName;
	}

	public void setStuClassName(String stuClassName) {
		this.stuClassName = stuClassName;
	}

	public String getStuSchoolAreaName() {
		return stuSchoolAreaName;
	}

	public void setStuSchoolAreaName(String stuSchoolAreaName) {
		this.stuSchoolAreaName = stuSchoolAreaName;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
