/*
 * Holds one follow-up record for a student: who followed up, when, by which method and contact
 * type, the notes, the next planned follow-up and an optional voice recording. Alongside the plain
 * string accessors it carries two boolean flags for per-item display state, expanded and voice
 * playing, and both default to false. The alias getters at the end re-expose existing fields under
 * generic names, so callers can read this record through those names without touching the specific
 * accessors.
 */
package com.quanodex.platform.work.entity;

/**
 * 跟进记录
 * 
 * 
 */
public class StudentFollowUp {

	private String id; // 跟进ID

	private String studentId;

	private String studentName;// 学生姓名

	private String followUpTime; // 跟进时间

	private String remark; // 跟进内容

	private String followUpUserName; // 跟进人名字

	private String followUpUserId; // 跟进人ID

	private String nextTime; // 下次跟进时间

	private String createUserId;// 创建人ID

	private String createTime;// 创建时间

	private String followUpResult;// 跟进结果

	private String followUpTypeId;// 跟进方式ID

	private String followUpTypeName; // 跟进方式

	private String followUpContactTypeId;// 跟进联系方式ID

	private String followUpContactTypeName;// 跟进联系方式

	private String cusFollowUpTypeId;// 跟进类型ID

	private String cusFollowUpTypeName;// 跟进类型

	/**
	 * fileRealPath, fileName, fileAliName and recordUrl are separate values describing the
	 * recording. None of them is derived from another in this class.
	 */
	private String fileRealPath;// 录音地址

	private String nextFollowUpRemark; // 备注

	private String modifyUserId; // 修改人id
	private String modifyTime; // 修改时间
	private String fileName; // 跟进记录音频文件名
	private String fileAliName;
	private String recordUrl;// 录音文件的http地址
	/**
	 * timeLongFormat is an already formatted string. No duration is computed from the recording
	 * here.
	 */
	private String timeLongFormat; // 语音长度

	/**
	 * Both flags start false and change only through setExpanded and setPlayingVoice. Nothing here
	 * resets them when other fields change.
	 */
	private boolean isExpanded; // 是否展开的状态
	private boolean isPlayingVoice; // 是否正在播放录音

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getFollowUpTime() {
		return followUpTime;
	}

	public void setFollowUpTime(String followUpTime) {
		this.followUpTime = followUpTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getFollowUpUserId() {
		return followUpUserId;
	}

	public void setFollowUpUserId(String followUpUserId) {
		this.followUpUserId = followUpUserId;
	}

	public String getFollowUpUserName() {
		return followUpUserName;
	}

	public void setFollowUpUserName(String followUpUserName) {
		this.followUpUserName = followUpUserName;
	}

	public String getNextTime() {
		return nextTime;
	}

	public void setNextTime(String nextTime) {
		this.nextTime = nextTime;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getFollowUpResult() {
		return followUpResult;
	}

	public void setFollowUpResult(String followUpResult) {
		this.followUpResult = followUpResult;
	}

	public String getFollowUpTypeId() {
		return followUpTypeId;
	}

	public void setFollowUpTypeId(String followUpTypeId) {
		this.followUpTypeId = followUpTypeId;
	}

	public String getFollowUpTypeName() {
		return followUpTypeName;
	}

	public void setFollowUpTypeName(String followUpTypeName) {
		this.followUpTypeName = followUpTypeName;
	}

	public String getFollowUpContactTypeName() {
		return followUpContactTypeName;
	}

	public void setFollowUpContactTypeName(String followUpContactTypeName) {
		this.followUpContactTypeName = followUpContactTypeName;
	}

	public String getFollowUpContactTypeId() {
		return followUpContactTypeId;
	}

	public void setFollowUpContactTypeId(String followUpContactTypeId) {
		this.followUpContactTypeId = followUpContactTypeId;
	}

	public String getCusFollowUpTypeId() {
		return cusFollowUpTypeId;
	}

	public void setCusFollowUpTypeId(String cusFollowUpTypeId) {
		this.cusFollowUpTypeId = cusFollowUpTypeId;
	}

	public String getCusFollowUpTypeName() {
		return cusFollowUpTypeName;
	}

	public void setCusFollowUpTypeName(String cusFollowUpTypeName) {
		this.cusFollowUpTypeName = cusFollowUpTypeName;
	}

	public String getFileRealPath() {
		return fileRealPath;
	}

	public void setFileRealPath(String fileRealPath) {
		this.fileRealPath = fileRealPath;
	}

	public String getNextFollowUpRemark() {
		return nextFollowUpRemark;
	}

	public void setNextFollowUpRemark(String nextFollowUpRemark) {
		this.nextFollowUpRemark = nextFollowUpRemark;
	}

	/**
	 * @return the modifyTime
	 */
	public String getModifyTime() {
		return modifyTime;
	}

	/**
	 * @param modifyTime
	 *            the modifyTime to set
	 */
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	/**
	 * @return the modifyUserId
	 */
	public String getModifyUserId() {
		return modifyUserId;
	}

	/**
	 * @param modifyUserId
	 *            the modifyUserId to set
	 */
	public void setModifyUserId(String modifyUserId) {
		this.modifyUserId = modifyUserId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileAliName() {
		return fileAliName;
	}

	public void setFileAliName(String fileAliName) {
		this.fileAliName = fileAliName;
	}

	/**
	 * @return the recordUrl
	 */
	public String getRecordUrl() {
		return recordUrl;
	}

	/**
	 * @param recordUrl
	 *            the recordUrl to set
	 */
	public void setRecordUrl(String recordUrl) {
		this.recordUrl = recordUrl;
	}

	public String getTimeLongFormat() {
		return timeLongFormat;
	}

	public void setTimeLongFormat(String timeLongFormat) {
		this.timeLongFormat = timeLongFormat;
	}

	/**
	 * @return the isExpanded
	 */
	public boolean isExpanded() {
		return isExpanded;
	}

	/**
	 * @param isExpanded
	 *            the isExpanded to set
	 */
	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	/**
	 * @return the isPlayingVoice
	 */
	public boolean isPlayingVoice() {
		return isPlayingVoice;
	}

	/**
	 * @param isPlayingVoice
	 *            the isPlayingVoice to set
	 */
	public void setPlayingVoice(boolean isPlayingVoice) {
		this.isPlayingVoice = isPlayingVoice;
	}

	/**
	 * getName and getSenderName both return followUpUserName, so changing that one field changes
	 * both results.
	 */
	public String getName() {
		return getFollowUpUserName();
	}

	/**
	 * Returns the same value as getRemark.
	 */
	public String getContent() {
		return getRemark();
	}

	/**
	 * Returns createTime, not followUpTime. The two are separate fields and may hold different
	 * values.
	 */
	public String getTime() {
		return getCreateTime();
	}

	public String getSenderName() {
		return getFollowUpUserName();
	}

	/**
	 * Returns the follow-up method name stored in followUpTypeName, not cusFollowUpTypeName.
	 */
	public String getType() {
		return getFollowUpTypeName();
	}

}
