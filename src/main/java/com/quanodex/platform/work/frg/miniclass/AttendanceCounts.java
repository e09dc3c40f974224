/*
 * Carries the four attendance tallies of a class session as a serializable value with getters and
 * setters, and holds no logic of its own.
 */
package com.quanodex.platform.work.frg.miniclass;

import java.io.Serializable;

/**
 * 展示班级出勤情况
 */
public class AttendanceCounts implements Serializable {

    private int completeNum;//出勤数量
    private int lateNum;//迟到数量
    private int absentNum;//缺席数量
    private int leaveNum;//请假数量

    /**
     * Arguments come in the order complete, late, leave, absent, which differs from the field
     * order, so callers must pass leave before absent.
     */
    public AttendanceCounts(int completeNum, int lateNum, int leaveNum, int absentNum) {
        this.completeNum = completeNum;
        this.lateNum = lateNum;
        this.absentNum = absentNum;
        this.leaveNum = leaveNum;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(int completeNum) {
        this.completeNum = completeNum;
    }

    public int getLateNum() {
        return lateNum;
    }

    public void setLateNum(int lateNum) {
        this.lateNum = lateNum;
    }

    public int getAbsentNum() {
        return absentNum;
    }

    public void setAbsentNum(int absentNum) {
        this.absentNum = absentNum;
    }

    public int getLeaveNum() {
        return leaveNum;
    }

    public void setLeaveNum(int leaveNum) {
        this.leaveNum = leaveNum;
    }
}
