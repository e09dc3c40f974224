/*
 * Keeps one member's profile as eight strings that ORMLite persists in a table keyed by userId and
 * that buildContentValues flattens into ContentValues under its own column names. The same strings
 * travel between Android components through a matched Parcel write and read, which CREATOR uses to
 * rebuild instances. Instances order themselves by userId, both as a Comparable and as a
 * Comparator.
 */
package com.quanodex.platform.work.entity;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

import java.util.Comparator;

/**
 * <p>成员的基本信息</p>
 */
public class UserInfoEntity implements  Parcelable,Comparable<UserInfoEntity>,Comparator<UserInfoEntity> {


    /**
     * id = true makes userId the ORMLite primary key, so entities with equal userId values map to
     * the same row.
     */
    @DatabaseField(id = true)
    private String userId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String account;
    @DatabaseField
    private String contact;
    @DatabaseField
    private String deptName;
    @DatabaseField
    private String jobName;
    @DatabaseField
    private String emailAccount;
    @DatabaseField
    private String ccpAccount;
    /**
     * Keys differ from the field names (ccpAccount goes under userInfoCppAccout, userId under
     * userInfoId) and only account keeps its plain name, so anything reading these values must use
     * exactly these keys; null fields are put as null values.
     */
    public ContentValues buildContentValues(){
        ContentValues contentValues = new ContentValues();
        contentValues.put("userInfoCppAccout", ccpAccount);
        contentValues.put("userInfoContact", contact);
        contentValues.put("userInfoName", name);
        contentValues.put("userInfoId", userId);
        contentValues.put("userInfoJobName", jobName);
        contentValues.put("userInfoEmailAccount", emailAccount);
        contentValues.put("userInfoDeptName", deptName);
        contentValues.put("account", account);
        return contentValues;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setEmailAccount(String emailAccount) {
        this.emailAccount = emailAccount;
    }

    public void setCcpAccount(String ccpAccount) {
        this.ccpAccount = ccpAccount;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getContact() {
        return contact;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getJobName() {
        return jobName;
    }

    public String getEmailAccount() {
        return emailAccount;
    }

    public String getCcpAccount() {
        return ccpAccount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel strings are read back by position, not by name, so this order must match the Parcel
     * constructor exactly; a new field goes at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.account);
        dest.writeString(this.contact);
        dest.writeString(this.deptName);
        dest.writeString(this.jobName);
        dest.writeString(this.emailAccount);
        dest.writeString(this.ccpAccount);
    }

    public UserInfoEntity() {
    }

    protected UserInfoEntity(Parcel in) {
        this.userId = in.readString();
        this.name = in.readString();
        this.account = in.readString();
        this.contact = in.readString();
        this.deptName = in.readString();
        this.jobName = in.readString();
        this.emailAccount = in.readString();
        this.ccpAccount = in.readString();
    }

    /**
     * Android finds this static field by its name CREATOR when recreating UserInfoEntity objects
     * from a Parcel.
     */
    public static final Creator<UserInfoEntity> CREATOR = new Creator<UserInfoEntity>() {
        public UserInfoEntity createFromParcel(Parcel source) {
            return new UserInfoEntity(source);
        }

        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };

    public static final String PARAM_LINKMANSID="linkMansId";

    /**
     * Returns 0 whenever this userId is null; otherwise String.compareTo orders ids character by
     * character, so "10" sorts before "9".
     */
    @Override
    public int compareTo(UserInfoEntity another) {
        if (this.userId == null) {
            return 0;
        }
        return this.userId.compareTo(another.getUserId());
    }

    /**
     * Same ordering as compareTo but with no null check, so both userIds must be non-null here.
     */
    @Override
    public int compare(UserInfoEntity lhs, UserInfoEntity rhs) {
        return lhs.getUserId().compareTo(rhs.getUserId());
    }
}
