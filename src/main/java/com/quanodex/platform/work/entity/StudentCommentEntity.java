package com.quanodex.platform.work.entity;

/**
 * One comment on a student (getStudentComment.do).
 */
public class StudentCommentEntity {
    private String studentName;
    private String comment;
    private String createUserName;
    private String createTime;

    public String getStudentName() {
        return studentName;
    }

    public String getComment() {
        return comment;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
