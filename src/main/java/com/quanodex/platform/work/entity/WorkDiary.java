/*
 * Keeps a record of eleven strings that can be passed between Android components as a Parcelable.
 * The no-argument constructor fills every field with fixed non-null text, while the Parcel
 * constructor restores exactly what writeToParcel wrote, in the same field order, and CREATOR
 * connects Parcel reads to that constructor.
 */
package com.quanodex.platform.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkDiary implements Parcelable{
    private String  id ;
    private String  title;
    private String  content;
    private String  submitorId;
    private String  submitorName;
    /**
     * Kept as a String; no date parsing or format check happens in this class.
     */
    private String  submitTime;
    private String  modifierId;
    private String  modifierName;
    private String  modifyTime;
    private String  summaryTypeId;
    private String  summaryTypeName;

    /**
     * Three fields (id, content, modifyTime) get literal values and the other eight get a
     * two-space string, so a fresh instance returns no nulls; a two-space string is not empty, so
     * isEmpty() on these fields is false.
     */
    public  WorkDiary(){
        this.id = "13213131" ;
        this.title ="  ";
        this.content ="addadad";
        this.modifyTime="165146";
        this.summaryTypeId ="  ";
        this.summaryTypeName ="  ";
        this.submitTime ="  ";
        this.submitorName ="  ";
        this.submitorId ="  ";
        this.modifierName ="  ";
        this.modifierId ="  ";
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setSubmitorId(String submitorId) {
        this.submitorId = submitorId;
    }

    public String getSubmitorId() {
        return submitorId;
    }

    public void setSubmitorName(String submitorName) {
        this.submitorName = submitorName;
    }

    public String getSubmitorName() {
        return submitorName;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setModifierId(String modifierId) {
        this.modifierId = modifierId;
    }

    public String getModifierId() {
        return modifierId;
    }

    public void setModifierName(String modifierName) {
        this.modifierName = modifierName;
    }

    public String getModifierName() {
        return modifierName;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setSummaryTypeId(String summaryTypeId) {
        this.summaryTypeId = summaryTypeId;
    }

    public String getSummaryTypeId() {
        return summaryTypeId;
    }

    public void setSummaryTypeName(String summaryTypeName) {
        this.summaryTypeName = summaryTypeName;
    }

    public String getSummaryTypeName() {
        return summaryTypeName;
    }


    /**
     * 0 tells Android the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the read order of the Parcel constructor; inserting, removing or
     * reordering a write without the same change there shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.submitorId);
        dest.writeString(this.submitorName);
        dest.writeString(this.submitTime);
        dest.writeString(this.modifierId);
        dest.writeString(this.modifierName);
        dest.writeString(this.modifyTime);
        dest.writeString(this.summaryTypeId);
        dest.writeString(this.summaryTypeName);
    }

    /**
     * Does not run the no-argument constructor, so none of its placeholder values appear; a null
     * written by writeToParcel reads back as null.
     */
    public WorkDiary(Parcel in){
        this.id = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.submitorId = in.readString();
        this.submitorName = in.readString();
        this.submitTime = in.readString();
        this.modifierId = in.readString();
        this.modifierName = in.readString();
        this.modifyTime = in.readString();
        this.summaryTypeId = in.readString();
        this.summaryTypeName = in.readString();
    }
    /**
     * Android looks up this static field by the name CREATOR; createFromParcel hands the Parcel to
     * the constructor above, and newArray returns an array of nulls of the asked size.
     */
    public static final Parcelable.Creator<WorkDiary> CREATOR = new Creator<WorkDiary>() {
        @Override
        public WorkDiary[] newArray(int size) {
            return new WorkDiary[size];
        }
        @Override
        public WorkDiary createFromParcel(Parcel source) {
            return new WorkDiary(source);
        }
    };

}
