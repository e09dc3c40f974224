package com.quanodex.platform.work.PhonRecorder.entity;

import android.content.ContentValues;

/**
 * One finished call waiting for its recording to be uploaded, kept in the local table
 * phonecallrecord (key ID, the call time identifies the row) and also passed to and from the web
 * page as JSON. recordId is the server record, tempRecordId the id sent while creating it.
 */
public class PhoneCallRecorder {
    private int id;
    private String recordId;
    private String tempRecordId;
    private String num;
    private String time;
    private String duration;
    private String path;
    private String phoneCallType;
    private String acceptorId;
    private String acceptorType;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getTempRecordId() {
        return tempRecordId;
    }

    public void setTempRecordId(String tempRecordId) {
        this.tempRecordId = tempRecordId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPhoneCallType(String phoneCallType) {
        this.phoneCallType = phoneCallType;
    }

    public String getAcceptorId() {
        return acceptorId;
    }

    public void setAcceptorId(String acceptorId) {
        this.acceptorId = acceptorId;
    }

    public String getAcceptorType() {
        return acceptorType;
    }

    public void setAcceptorType(String acceptorType) {
        this.acceptorType = acceptorType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The row for table phonecallrecord; ID is left to the database.
     */
    public ContentValues buildContentValues() {
        ContentValues values = new ContentValues();
        values.put("phonecall_recordid", recordId);
        values.put("phonecall_num", num);
        values.put("phonecall_time", time);
        values.put("phonecall_duration", duration);
        values.put("phonecall_path", path);
        values.put("phonecall_type", phoneCallType);
        values.put("phonecall_customerid", acceptorId);
        values.put("phonecall_url", url);
        values.put("phonecall_acceptortype", acceptorType);
        return values;
    }
}
