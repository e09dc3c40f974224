/*
 * Mutable holder of six strings with only the implicit default constructor, so every field is null
 * until its setter runs; nothing here validates or formats the values.
 */
package com.quanodex.platform.work.entity;

/**
 * Has no equals or hashCode, so two instances with equal fields are still different keys in sets
 * and maps.
 */
public class WXShareEntity {

    private String commentId;
    private String studentId;
    private String studentName;
    /**
     * URL strings, like webPageUrl, are kept exactly as set, with no check that they are well
     * formed.
     */
    private String coverPicUrl;
    private String teacherComments;
    private String webPageUrl;

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    public String getTeacherComments() {
        return teacherComments;
    }

    public void setTeacherComments(String teacherComments) {
        this.teacherComments = teacherComments;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

}
