/*
 * Carries the inputs for saving a student follow-up: remark, student id, follow-up type and way,
 * next time, and a voice recording's length and file path. All are strings with plain getters and
 * setters. No field has an initial value, so each getter returns null until set. Nothing here
 * parses or checks the time or length strings, so any format rules belong to the code that reads
 * them.
 */
package com.quanodex.platform.work.entity;

public class SaveStudentFollowUpSimpleParam {
    private String remark;
    private String studentId;
    private String followUpType;
    private String followUpWay;
    private String nextTime;
    private String voiceTimeLong;
    private String voiceFilePath;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getFollowUpType() {
        return followUpType;
    }

    public void setFollowUpType(String followUpType) {
        this.followUpType = followUpType;
    }

    public String getNextTime() {
        return nextTime;
    }

    public void setNextTime(String nextTime) {
        this.nextTime = nextTime;
    }

    public String getFollowUpWay() {
        return followUpWay;
    }

    public void setFollowUpWay(String followUpWay) {
        this.followUpWay = followUpWay;
    }

    public String getVoiceTimeLong() {
        return voiceTimeLong;
    }

    public void setVoiceTimeLong(String voiceTimeLong) {
        this.voiceTimeLong = voiceTimeLong;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public void setVoiceFilePath(String voiceFilePath) {
        this.voiceFilePath = voiceFilePath;
    }
}
