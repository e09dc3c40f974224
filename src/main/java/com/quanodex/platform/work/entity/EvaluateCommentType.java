/*
 * Names two comment kinds, course and study, each carrying its commentType string.
 */
package com.quanodex.platform.work.entity;

public enum EvaluateCommentType {
    COURSECOMMENTTYPE("courseComment"),STUDYCOMMENTTYPE("studyComment");
    public String commentType;

    EvaluateCommentType(String commentType) {
        this.commentType = commentType;
    }
}
