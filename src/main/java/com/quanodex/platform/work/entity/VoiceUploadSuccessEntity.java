/*
 * Carries five strings, all supplied together through the only constructor and changeable one by
 * one through setters; there is no no-argument constructor.
 */
package com.quanodex.platform.work.entity;

public class VoiceUploadSuccessEntity {
   private String phone;
   private String recordUrl;
    /**
     * Stored as a String rather than a number; nothing here parses it or checks its format.
     */
    private String timeLong;
    private String callsTime;
    private String asyncUUid;

    /**
     * All five parameters are Strings, so passing them out of order still compiles; the order is
     * phone, recordUrl, timeLong, callsTime, asyncUUid.
     */
    public VoiceUploadSuccessEntity(String phone, String recordUrl, String timeLong, String callsTime, String asyncUUid) {
        this.phone = phone;
        this.recordUrl = recordUrl;
        this.timeLong = timeLong;
        this.callsTime = callsTime;
        this.asyncUUid = asyncUUid;
    }

    public String getAsyncUUid() {
        return asyncUUid;
    }

    public void setAsyncUUid(String asyncUUid) {
        this.asyncUUid = asyncUUid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(String timeLong) {
        this.timeLong = timeLong;
    }

    public String getCallsTime() {
        return callsTime;
    }

    public void setCallsTime(String callsTime) {
        this.callsTime = callsTime;
    }

}
