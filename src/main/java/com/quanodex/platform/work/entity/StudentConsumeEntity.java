/*
 * Plain mutable record of one consumed-lesson entry, holding contract, product, payment, course,
 * teacher and student details as strings, with one getter and one setter per field. It does no
 * validation or conversion: every field starts null and keeps whatever its setter was last given.
 * The only behaviour beyond the accessors is toString, which writes the fields on a single
 * bracketed line.
 */
package com.quanodex.platform.work.entity;

/**
 * 学生消课记录
 * 
 */
public class StudentConsumeEntity {
	/**
	 * Every field is a String, including amount, payTime, payHour and courseDate. No format or
	 * range is enforced here, so callers must parse these values before doing anything numeric or
	 * date-based with them.
	 */
	private String id;
	private String contractId;
	private String amount;
	private String quality;
	private String payTime;
	private String subject;
	private String productName;
	private String operateUserName;
	private String studentName;
	private String remark;
	private String miniClassName;
	private String productTypeName;
	/**
	 * productTypeValue sits beside productTypeName, but the two are set independently and nothing
	 * here keeps them consistent.
	 */
	private String productTypeValue;
	private String courseTime;
	private String courseDate;
	private String teacherName;
	private String teacherId;
	private String payHour;
	private String grade;
	private String studentId;
	/**
	 * contractId, contractProductId and contractIdPaper are three independent fields. Setting one
	 * never changes another.
	 */
	private String contractProductId;
	private String contractIdPaper;
	private String weekStr;
	/**
	 * payChannel is the only field left out of toString, so its value never appears in that
	 * output.
	 */
	private String payChannel;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

	public String getContractId() {
		return this.contractId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAmount() {
		return this.amount;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getQuality() {
		return this.quality;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getPayTime() {
		return this.payTime;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductName() {
		return this.productName;
	}

	public void setOperateUserName(String operateUserName) {
		this.operateUserName = operateUserName;
	}

	public String getOperateUserName() {
		return this.operateUserName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getStudentName() {
		return this.studentName;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setMiniClassName(String miniClassName) {
		this.miniClassName = miniClassName;
	}

	public String getMiniClassName() {
		return this.miniClassName;
	}

	public void setProductTypeName(String productTypeName) {
		this.productTypeName = productTypeName;
	}

	public String getProductTypeName() {
		return this.productTypeName;
	}

	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}

	public String getCourseTime() {
		return this.courseTime;
	}

	public void setCourseDate(String courseDate) {
		this.courseDate = courseDate;
	}

	public String getCourseDate() {
		return this.courseDate;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherName() {
		return this.teacherName;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherId() {
		return this.teacherId;
	}

	public void setPayHour(String payHour) {
		this.payHour = payHour;
	}

	public String getPayHour() {
		return this.payHour;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getGrade() {
		return this.grade;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getStudentId() {
		return this.studentId;
	}

	public void setContractProductId(String contractProductId) {
		this.contractProductId = contractProductId;
	}

	public String getContractProductId() {
		return this.contractProductId;
	}

	public void setContractIdPaper(String contractIdPaper) {
		this.contractIdPaper = contractIdPaper;
	}

	public String getContractIdPaper() {
		return this.contractIdPaper;
	}

	public void setWeekStr(String weekStr) {
		this.weekStr = weekStr;
	}

	public String getWeekStr() {
		return this.weekStr;
	}

	/**
	 * These accessors and the payChannel pair are the same plain get and set as the others. Only
	 * their order in the file differs.
	 */
	public String getProductTypeValue() {
		return productTypeValue;
	}

	public void setProductTypeValue(String productTypeValue) {
		this.productTypeValue = productTypeValue;
	}

	/**
	 * @return the payChannel
	 */
	public String getPayChannel() {
		return payChannel;
	}

	/**
	 * @param payChannel
	 *            the payChannel to set
	 */
	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}
	@Override
	public String toString() {
		// String concatenation turns null fields into the text null. Fields appear in declaration
		// order, so a fresh instance starts "StudentConsumeEntity [id=null, contractId=null,
		// amount=null" and ends at weekStr=null].
		return "StudentConsumeEntity [id=" + id + ", contractId=" + contractId + ", amount=" + amount + ", quality="
				+ quality + ", payTime=" + payTime + ", subject=" + subject + ", productName=" + productName
				+ ", operateUserName=" + operateUserName + ", studentName=" + studentName + ", remark=" + remark
				+ ", miniClassName=" + miniClassName + ", productTypeName=" + productTypeName + ", productTypeValue="
				+ productTypeValue + ", courseTime=" + courseTime + ", courseDate=" + courseDate + ", teacherName="
				+ teacherName + ", teacherId=" + teacherId + ", payHour=" + payHour + ", grade=" + grade
				+ ", studentId=" + studentId + ", contractProductId=" + contractProductId + ", contractIdPaper="
				+ contractIdPaper + ", weekStr=" + weekStr + "]";
	}
	
	
	
}
