/*
 * Holds one small-class lesson record as a plain serializable bean: lesson identity and timing,
 * campus, teacher, study manager, student, attendance and charge figures, plus search fields such
 * as month and a free parameter. Every field is private and reached only through a paired setter
 * and getter. These store and return the value as given, with no checks, conversion or shared
 * state, so the calls can come in any order. Unset String fields read as null and unset numeric
 * fields as 0, so a zero count cannot be told apart from one that was never filled in.
 */
package com.quanodex.platform.work.entity;

import java.io.Serializable;

/**
 * Java serialization works here because every field is a String, int or double; adding a field of
 * a non-serializable type would make writing the object fail with NotSerializableException.
 */
public class EvaluateMiniclassHistory implements Serializable{
	private String ossAuditPicUrl;
	private String subject;
	private String createUserName;
	private String blCampusId;
	private String createUserId;
	private String gradeId;
	/**
	 * Start and end dates are free text that nothing here parses or orders. A caller comparing a
	 * range must keep one format, e.g. zero-padded year-month-day strings sort correctly as text
	 * while unpadded ones do not.
	 */
	private String startDate;
	private String endDate;
	/**
	 * Total and consumed hours are doubles and no remaining figure is kept, so a caller that
	 * subtracts them gets binary floating-point results, e.g. 0.3 - 0.1 yields
	 * 0.19999999999999998.
	 */
	private double totalClassHours;
	private double consume;
	
	private String miniClassCourseId;
	private String courseTime;
	private String courseStatus;
	private String courseStatusName;
	//上课时长
    private double courseHours;
	
	/**
	 * crashInd is text here but a double in EvaluateOne2OneHistory, so the value cannot be copied
	 * between the two history classes without conversion.
	 */
	private String crashInd;
	private String miniClassType;
	private String miniClassId;
	private String miniClassName;
	/**
	 * The name accessors keep this field's spelling, as in getStudyManegerName, while the id
	 * accessor is getStudyManagerId; anything matching on property names must use each spelling
	 * exactly.
	 */
	private String studyManegerName;
	private String grade;
	private String blCampusName;
	private String teacherId;
	private String teacherName;
	private String studyManagerId;
	private String studentId;
	private String studentName;
	
	private String courseDate;
	private String classroom;
	private String courseEndTime;
	private String subjectId;
	private String classroomId;
	private String currentRoleId;//身份的id
	
	private String searchMonth;//月份
	
	
	/**
	 * Comment counts are ints, so they read as 0 until set. Nothing ties currentStudentComments to
	 * totalStudentComments, so the current figure can exceed the total.
	 */
	private int currentStudentComments;
	private int totalStudentComments;
	/**
	 * Head counts from studentCount to leaveClassPeopleNum are stored as text, while
	 * completeClassPeopleNum is an int and MiniClassConsume holds the same names as ints.
	 * Arithmetic on them needs Integer.parseInt, which throws NumberFormatException on null or
	 * non-numeric text.
	 */
	private String studentCount;
	private String newClassPeopleNum;
	private String arriveClassPeopleNum;
	private String lateClassPeopleNum;
	private String absentClassPeopleNum;
	private String leaveClassPeopleNum;
	private int completeClassPeopleNum;
	
//	当前学生的考勤详情
	private String currentStudentAttendanceStatusName;
	/**
	 * Attendance and no-attendance counts are text as well; a caller summing them, e.g. "12" and
	 * "3" to get 15, must parse each one first.
	 */
	private String attendanceCount;
	private String noAttendanceCount;
	//当前学生的扣费详情
	private String chargeFinance;//（应收[小班二次确认修改的扣费]）
	private String chargeStatus;//（状态  已消课  补课  扣费）
	private String deductionCount;//扣费次数

	//是否补课
	private String makeUp;
	
	//小班课的出勤表
	private String attendacePicName;
	//计费情况
	private int chargedPeopleQuantity;//扣费人数
	/**
	 * As an int, the charged amount holds whole numbers only, so 12.5 cannot be stored;
	 * chargeFinance keeps its amount as text.
	 */
	private int chargedMoneyQuantity;//扣费金额


	private String miniClassAttendanceStatus;//上课考勤
	
	/**
	 * Like searchMonth, searchParam is held next to the record fields but nothing in this class
	 * reads or applies it.
	 */
	private String searchParam;
	/**
	 * The remaining accessors are plain pass-throughs with no null, range or format checks; a
	 * setter called twice simply overwrites the earlier value.
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setMiniClassCourseId(String miniClassCourseId) {
		this.miniClassCourseId = miniClassCourseId;
	}
	public String getMiniClassCourseId() {
		return miniClassCourseId;
	}
	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}
	public String getCourseTime() {
		return courseTime;
	}
	public void setCourseStatus(String courseStatus) {
		this.courseStatus = courseStatus;
	}
	public String getCourseStatus() {
		return courseStatus;
	}
	public void setCourseStatusName(String courseStatusName) {
		this.courseStatusName = courseStatusName;
	}
	public String getCourseStatusName() {
		return courseStatusName;
	}
	public void setCrashInd(String crashInd) {
		this.crashInd = crashInd;
	}
	public String getCrashInd() {
		return crashInd;
	}
	public void setMiniClassId(String miniClassId) {
		this.miniClassId = miniClassId;
	}
	public String getMiniClassId() {
		return miniClassId;
	}
	public void setMiniClassName(String miniClassName) {
		this.miniClassName = miniClassName;
	}
	public String getMiniClassName() {
		return miniClassName;
	}
	
	public void setCourseDate(String courseDate) {
		this.courseDate = courseDate;
	}
	public String getCourseDate() {
		return courseDate;
	}
	public void setCourseHours(double courseHours) {
		this.courseHours = courseHours;
	}
	public double getCourseHours() {
		return courseHours;
	}
	public void setCourseEndTime(String courseEndTime) {
		this.courseEndTime = courseEndTime;
	}
	public String getCourseEndTime() {
		return courseEndTime;
	}
    public void setBlCampusId(String blCampusId) {
		this.blCampusId = blCampusId;
	}
	public String getBlCampusId() {
		return blCampusId;
	}
	public void setBlCampusName(String blCampusName) {
		this.blCampusName = blCampusName;
	}
	public String getBlCampusName() {
		return blCampusName;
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
	public void setStudyManagerId(String studyManagerId) {
		this.studyManagerId = studyManagerId;
	}
	public String getStudyManagerId() {
		return studyManagerId;
	}
	public void setStudyManegerName(String studyManegerName) {
		this.studyManegerName = studyManegerName;
	}
	public String getStudyManegerName() {
		return studyManegerName;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getSubject() {
		return subject;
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
	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}
	public String getGradeId() {
		return gradeId;
	}
	public void setClassroom(String classroom) {
		this.classroom = classroom;
	}
	public String getClassroom() {
		return classroom;
	}
	public void setClassroomId(String classroomId) {
		this.classroomId = classroomId;
	}
	public String getClassroomId() {
		return classroomId;
	}
	public void setSearchMonth(String searchMonth) {
		this.searchMonth = searchMonth;
	}
	public String getSearchMonth() {
		return searchMonth;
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
	public void setOssAuditPicUrl(String ossAuditPicUrl) {
		this.ossAuditPicUrl = ossAuditPicUrl;
	}
	public String getOssAuditPicUrl() {
		return ossAuditPicUrl;
	}
	public void setMiniClassType(String miniClassType) {
		this.miniClassType = miniClassType;
	}
	public String getMiniClassType() {
		return miniClassType;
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
	public String getStudentName() {
		return studentName;
	}
	public void setCurrentRoleId(String currentRoleId) {
		this.currentRoleId = currentRoleId;
	}
	public String getCurrentRoleId() {
		return currentRoleId;
	}
	public void setAttendanceCount(String attendanceCount) {
		this.attendanceCount = attendanceCount;
	}
	public String getAttendanceCount() {
		return attendanceCount;
	}
	public void setDeductionCount(String deductionCount) {
		this.deductionCount = deductionCount;
	}
	public String getDeductionCount() {
		return deductionCount;
	}
	public void setChargedPeopleQuantity(int chargedPeopleQuantity) {
		this.chargedPeopleQuantity = chargedPeopleQuantity;
	}
	public int getChargedPeopleQuantity() {
		return chargedPeopleQuantity;
	}
	public void setChargedMoneyQuantity(int chargedMoneyQuantity) {
		this.chargedMoneyQuantity = chargedMoneyQuantity;
	}
	public int getChargedMoneyQuantity() {
		return chargedMoneyQuantity;
	}
	public void setMiniClassAttendanceStatus(String miniClassAttendanceStatus) {
		this.miniClassAttendanceStatus = miniClassAttendanceStatus;
	}
	public String getMiniClassAttendanceStatus() {
		return miniClassAttendanceStatus;
	}
	public void setChargeStatus(String chargeStatus) {
		this.chargeStatus = chargeStatus;
	}
	public String getChargeStatus() {
		return chargeStatus;
	}
	
	public void setChargeFinance(String chargeFinance) {
		this.chargeFinance = chargeFinance;
	}
	public String getChargeFinance() {
		return chargeFinance;
	}
	/**
	 * This setter writes a field declared further down the class; Java permits members to be used
	 * before their declaration within the class body.
	 */
	public void setMiniClassCourseStudentNum(String miniClassCourseStudentNum) {
		this.miniClassCourseStudentNum = miniClassCourseStudentNum;
	}
	public String getMiniClassCourseStudentNum() {
		return miniClassCourseStudentNum;
	}
	public void setNewClassPeopleNum(String newClassPeopleNum) {
		this.newClassPeopleNum = newClassPeopleNum;
	}
	public String getNewClassPeopleNum() {
		return newClassPeopleNum;
	}
	public void setCompleteClassPeopleNum(int completeClassPeopleNum) {
		this.completeClassPeopleNum = completeClassPeopleNum;
	}
	public int getCompleteClassPeopleNum() {
		return completeClassPeopleNum;
	}
	public void setLeaveClassPeopleNum(String leaveClassPeopleNum) {
		this.leaveClassPeopleNum = leaveClassPeopleNum;
	}
	public String getLeaveClassPeopleNum() {
		return leaveClassPeopleNum;
	}
	public void setAbsentClassPeopleNum(String absentClassPeopleNum) {
		this.absentClassPeopleNum = absentClassPeopleNum;
	}
	public String getAbsentClassPeopleNum() {
		return absentClassPeopleNum;
	}
	public void setLateClassPeopleNum(String lateClassPeopleNum) {
		this.lateClassPeopleNum = lateClassPeopleNum;
	}
	public String getLateClassPeopleNum() {
		return lateClassPeopleNum;
	}
	public void setArriveClassPeopleNum(String arriveClassPeopleNum) {
		this.arriveClassPeopleNum = arriveClassPeopleNum;
	}
	public String getArriveClassPeopleNum() {
		return arriveClassPeopleNum;
	}
	public void setStudentCount(String studentCount) {
		this.studentCount = studentCount;
	}
	public String getStudentCount() {
		return studentCount;
	}
	public void setNoAttendanceCount(String noAttendanceCount) {
		this.noAttendanceCount = noAttendanceCount;
	}
	public String getNoAttendanceCount() {
		return noAttendanceCount;
	}
	public void setAttendacePicName(String attendacePicName) {
		this.attendacePicName = attendacePicName;
	}
	public String getAttendacePicName() {
		return attendacePicName;
	}
	public void setMakeUp(String makeUp) {
		this.makeUp = makeUp;
	}
	public String getMakeUp() {
		return makeUp;
	}
	public void setSearchParam(String searchParam) {
		this.searchParam = searchParam;
	}
	public String getSearchParam() {
		return searchParam;
	}
    
    /**
     * The lesson student number is text, like the other head counts, and has its accessors above.
     */
    private String miniClassCourseStudentNum;
    public void setTotalClassHours(double totalClassHours) {
		this.totalClassHours = totalClassHours;
	}
	public double getTotalClassHours() {
		return totalClassHours;
	}
	public void setConsume(double consume) {
		this.consume = consume;
	}
	public double getConsume() {
		return consume;
	}
	public void setCurrentStudentAttendanceStatusName(
			String currentStudentAttendanceStatusName) {
		this.currentStudentAttendanceStatusName = currentStudentAttendanceStatusName;
	}
	public String getCurrentStudentAttendanceStatusName() {
		return currentStudentAttendanceStatusName;
	}
	/**
	 * The total and current comment counters are set independently; neither setter adjusts the
	 * other.
	 */
	public void setTotalStudentComments(int totalStudentComments) {
		this.totalStudentComments = totalStudentComments;
	}
	public int getTotalStudentComments() {
		return totalStudentComments;
	}
	public void setCurrentStudentComments(int currentStudentComments) {
		this.currentStudentComments = currentStudentComments;
	}
	public int getCurrentStudentComments() {
		return currentStudentComments;
	}
}
