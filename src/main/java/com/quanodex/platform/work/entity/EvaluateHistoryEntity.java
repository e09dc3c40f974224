/*
 * Describes one evaluation of a student for a course or a mini-class course: who commented and
 * when, the reading situation, three int scores, comment texts, comment type, and uploaded file,
 * picture and voice details. It implements getStudentName for the abstract student-choice base and
 * is Serializable. Identity is by student alone: equals and hashCode use only studentId, so two
 * records for the same student count as duplicates in sets and maps whatever their other fields
 * hold.
 */
package com.quanodex.platform.work.entity;

import java.io.Serializable;

/**
 * The base class is not Serializable but declares no fields, so serialization writes only this
 * class's fields and deserialization runs the base's implicit no-argument constructor.
 */
public class EvaluateHistoryEntity extends EvaluateChooseStudentEntity implements Serializable{
    private String id;
    private String courseId;
    private String miniClassCourseId;
    private String commentTime;
    private String commentUserId;
    private String commentUserName;
    private String studentId;
    private String studentName;
    /**
     * This boolean is read through isReadingSituation, not a get-prefixed getter.
     */
    private boolean readingSituation;
    private int studentCommentCount;
    private String studentCommentRate;
    private int learningAttitude;
    private int konwledgeMastery;
    private int applicationEvaluation;
    private String teacherComments;
    private String homeworkRemind;
    private String commentType;
    private String studentCommentTypeValue;
    private String studentCommentTypeName;
    private String uploadFilePath;
    /**
     * The getter returns, and the setter stores, this same array reference, so a caller editing
     * the array changes this record.
     */
    private String[] uploadPicsPaths;
    private String voiceTimeLong;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getMiniClassCourseId() {
        return miniClassCourseId;
    }

    public void setMiniClassCourseId(String miniClassCourseId) {
        this.miniClassCourseId = miniClassCourseId;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    /**
     * Implements the abstract base method, so code that knows only EvaluateChooseStudentEntity can
     * still get this record's student name.
     */
    @Override
    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public boolean isReadingSituation() {
        return readingSituation;
    }

    public void setReadingSituation(boolean readingSituation) {
        this.readingSituation = readingSituation;
    }

    public int getStudentCommentCount() {
        return studentCommentCount;
    }

    public void setStudentCommentCount(int studentCommentCount) {
        this.studentCommentCount = studentCommentCount;
    }

    public String getStudentCommentRate() {
        return studentCommentRate;
    }

    public void setStudentCommentRate(String studentCommentRate) {
        this.studentCommentRate = studentCommentRate;
    }

    public int getLearningAttitude() {
        return learningAttitude;
    }

    public void setLearningAttitude(int learningAttitude) {
        this.learningAttitude = learningAttitude;
    }

    public int getKonwledgeMastery() {
        return konwledgeMastery;
    }

    public void setKonwledgeMastery(int konwledgeMastery) {
        this.konwledgeMastery = konwledgeMastery;
    }

    public int getApplicationEvaluation() {
        return applicationEvaluation;
    }

    public void setApplicationEvaluation(int applicationEvaluation) {
        this.applicationEvaluation = applicationEvaluation;
    }

    public String getTeacherComments() {
        return teacherComments;
    }

    public void setTeacherComments(String teacherComments) {
        this.teacherComments = teacherComments;
    }

    public String getHomeworkRemind() {
        return homeworkRemind;
    }

    public void setHomeworkRemind(String homeworkRemind) {
        this.homeworkRemind = homeworkRemind;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getStudentCommentTypeValue() {
        return studentCommentTypeValue;
    }

    public void setStudentCommentTypeValue(String studentCommentTypeValue) {
        this.studentCommentTypeValue = studentCommentTypeValue;
    }

    public String getStudentCommentTypeName() {
        return studentCommentTypeName;
    }

    public void setStudentCommentTypeName(String studentCommentTypeName) {
        this.studentCommentTypeName = studentCommentTypeName;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    public String[] getUploadPicsPaths() {
        return uploadPicsPaths;
    }

    public void setUploadPicsPaths(String[] uploadPicsPaths) {
        this.uploadPicsPaths = uploadPicsPaths;
    }

    public String getVoiceTimeLong() {
        return voiceTimeLong;
    }

    public void setVoiceTimeLong(String voiceTimeLong) {
        this.voiceTimeLong = voiceTimeLong;
    }
    //按学员id判断相等
    @Override
    public boolean equals(Object o) {
        // The same reference is equal at once. A null or an object of another runtime class is
        // never equal, so a subclass instance never equals a plain EvaluateHistoryEntity.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EvaluateHistoryEntity that = (EvaluateHistoryEntity) o;

        // Only studentId is compared. For example, two records with studentId "s1" but different
        // courseId and commentTime are equal. studentId is dereferenced directly, so it has to be
        // non-null on this object when equals runs.
        return studentId.equals(that.studentId);

    }

    @Override
    public int hashCode() {
        // Hashes studentId alone, which keeps hashCode consistent with equals. Changing studentId
        // after the record is put in a HashSet or used as a HashMap key leaves it in the wrong
        // bucket.
        return studentId.hashCode();
    }
}
