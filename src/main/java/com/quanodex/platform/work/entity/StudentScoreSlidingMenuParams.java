package com.quanodex.platform.work.entity;

/**
 * Client-side state of the score filter menu; clone() gives a copy to restore on cancel.
 */
public class StudentScoreSlidingMenuParams implements Cloneable {
    private String examDateStart;
    private String examDateEnd;
    private String minScore;
    private String maxScore;
    private int typeExamPos;
    private int subjectPos;

    public String getExamDateStart() {
        return examDateStart;
    }

    public void setExamDateStart(String examDateStart) {
        this.examDateStart = examDateStart;
    }

    public String getExamDateEnd() {
        return examDateEnd;
    }

    public void setExamDateEnd(String examDateEnd) {
        this.examDateEnd = examDateEnd;
    }

    public String getMinScore() {
        return minScore;
    }

    public void setMinScore(String minScore) {
        this.minScore = minScore;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public int getTypeExamPos() {
        return typeExamPos;
    }

    public void setTypeExamPos(int typeExamPos) {
        this.typeExamPos = typeExamPos;
    }

    public int getSubjectPos() {
        return subjectPos;
    }

    public void setSubjectPos(int subjectPos) {
        this.subjectPos = subjectPos;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
