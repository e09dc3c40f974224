package com.quanodex.platform.work.entity;

import java.math.BigDecimal;

/**
 * One exam score of a student.
 */
public class Score {
    private String subjectName;
    private BigDecimal score;
    private String time;
    private String studentStudyManeger;
    private String remark;

    public String getSubjectName() {
        return subjectName;
    }

    public BigDecimal getScore() {
        return score;
    }

    public String getTime() {
        return time;
    }

    public String getStudentStudyManeger() {
        return studentStudyManeger;
    }

    public String getRemark() {
        return remark;
    }
}
