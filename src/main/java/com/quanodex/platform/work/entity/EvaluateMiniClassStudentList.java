package com.quanodex.platform.work.entity;

/**
 * One student of a mini-class course to comment on; studentComment is null while none exists.
 */
public class EvaluateMiniClassStudentList {
    private String studentId;
    private String studentName;
    private EvaluateHistoryEntity studentComment;

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public EvaluateHistoryEntity getStudentComment() {
        return studentComment;
    }
}
