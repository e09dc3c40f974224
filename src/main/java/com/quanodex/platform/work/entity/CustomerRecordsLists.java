/*
 * Holds one customer follow-up record: the customer and contact, the note, the creator, the
 * follow-up type, the next planned follow-up, call recording details, attachments, and expanded
 * and playing flags. It implements Parcelable. writeToParcel writes every field in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order. Adding,
 * removing or moving a field in one of these methods without the same change in the other shifts
 * every later read onto the wrong value.
 */
package com.quanodex.platform.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CustomerRecordsLists implements Parcelable {
    private String id ;			//跟进id

    private String customerId ;		//客户id

    private String customerName ;		//客户姓名

    private String customerContact ;		//客户联系方式

    private String remark ;		//客户跟进内容

    private String createTime ;			//客户跟进创建时间

    private String createUserId ;		//客户跟进人ID

    private String createUserName ;		//客户跟进人名字

    private String followType ; 		//客户跟进类型

    private String followTypeName ;		//客户跟进类型名字

    private String nextFollowupTime ;		//下次跟进时间

    private String nextFollowupType ;		//下次跟进类型

    private String nextFollowupTypeName ;		//下次跟进类型名字

    /**
     * Like every other field, this flag and isPlayingVoice are written to the Parcel, so a record
     * rebuilt from a Parcel keeps both flags.
     */
    private boolean isExpanded;		//是否展开了

    private String callRecordType;   //录音类型

    private String recordUrl;   //录音地址

    private String recordText;

    private String recordTimeLong;   //录音时长

    private String recordTimeLongFormat;//录音时长格式化

    private boolean isPlayingVoice; //是否正在播放录音

    /**
     * The getter and setter hand over the same list reference, so a caller editing the list
     * changes this record.
     */
    private List<attachmentEntity> attachmentList; //附件列表

    //Parcelable必须需要的

    protected CustomerRecordsLists(Parcel in) {
        // Reads must follow writeToParcel's order exactly. Parcel data carries no field names,
        // only position, so a mismatch silently assigns values to the wrong fields.
        id = in.readString();
        customerId = in.readString();
        customerName = in.readString();
        customerContact = in.readString();
        remark = in.readString();
        createTime = in.readString();
        createUserId = in.readString();
        createUserName = in.readString();
        followType = in.readString();
        followTypeName = in.readString();
        nextFollowupTime = in.readString();
        nextFollowupType = in.readString();
        nextFollowupTypeName = in.readString();
        // A boolean travels as one byte: 1 for true and 0 for false on write, and any nonzero byte
        // reads back as true.
        isExpanded = in.readByte() != 0;
        callRecordType = in.readString();
        recordUrl = in.readString();
        recordText = in.readString();
        recordTimeLong = in.readString();
        recordTimeLongFormat = in.readString();
        isPlayingVoice = in.readByte() != 0;
        // createTypedArrayList rebuilds each element with attachmentEntity.CREATOR and pairs with
        // writeTypedList, so a list written as null reads back as null and an empty list reads
        // back as an empty list.
        attachmentList = in.createTypedArrayList(com.quanodex.platform.work.entity.attachmentEntity.CREATOR);
    }

    public List<attachmentEntity> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<attachmentEntity> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public boolean getIsPlayingVoice() {
        return isPlayingVoice;
    }

    public void setIsPlayingVoice(boolean isPlayingVoice) {
        this.isPlayingVoice = isPlayingVoice;
    }

    public String getRecordTimeLongFormat() {
        return recordTimeLongFormat;
    }

    public void setRecordTimeLongFormat(String recordTimeLongFormat) {
        this.recordTimeLongFormat = recordTimeLongFormat;
    }

    public String getCallRecordType() {
        return callRecordType;
    }

    public void setCallRecordType(String callRecordType) {
        this.callRecordType = callRecordType;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getRecordText() {
        return recordText;
    }

    public void setRecordText(String recordText) {
        this.recordText = recordText;
    }

    public String getRecordTimeLong() {
        return recordTimeLong;
    }

    public void setRecordTimeLong(String recordTimeLong) {
        this.recordTimeLong = recordTimeLong;
    }

    /**
     * Leaves every String and the list null and both flags false; fields are then filled through
     * the setters.
     */
    public CustomerRecordsLists() {
    }

    public boolean getIsExpanded() {
        return isExpanded;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return this.id;
    }
    public void setCustomerId(String customerId){
        this.customerId = customerId;
    }
    public String getCustomerId(){
        return this.customerId;
    }
    public void setCustomerName(String customerName){
        this.customerName = customerName;
    }
    public String getCustomerName(){
        return this.customerName;
    }
    public void setCustomerContact(String customerContact){
        this.customerContact = customerContact;
    }
    public String getCustomerContact(){
        return this.customerContact;
    }
    public void setRemark(String remark){
        this.remark = remark;
    }
    public String getRemark(){
        return this.remark;
    }
    public void setCreateTime(String createTime){
        this.createTime = createTime;
    }
    public String getCreateTime(){
        return this.createTime;
    }
    public void setCreateUserId(String createUserId){
        this.createUserId = createUserId;
    }
    public String getCreateUserId(){
        return this.createUserId;
    }
    public void setCreateUserName(String createUserName){
        this.createUserName = createUserName;
    }
    public String getCreateUserName(){
        return this.createUserName;
    }
    public void setFollowType(String followType){
        this.followType = followType;
    }
    public String getFollowType(){
        return this.followType;
    }
    public void setFollowTypeName(String followTypeName){
        this.followTypeName = followTypeName;
    }
    public String getFollowTypeName(){
        return this.followTypeName;
    }
    public void setNextFollowupTime(String nextFollowupTime){
        this.nextFollowupTime = nextFollowupTime;
    }
    public String getNextFollowupTime(){
        return this.nextFollowupTime;
    }
    public void setNextFollowupType(String nextFollowupType){
        this.nextFollowupType = nextFollowupType;
    }
    public String getNextFollowupType(){
        return this.nextFollowupType;
    }
    public void setNextFollowupTypeName(String nextFollowupTypeName){
        this.nextFollowupTypeName = nextFollowupTypeName;
    }
    public String getNextFollowupTypeName(){
        return this.nextFollowupTypeName;
    }

    /**
     * Android reads this static CREATOR field to unparcel the class. createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<CustomerRecordsLists> CREATOR = new Creator<CustomerRecordsLists>() {
        @Override
        public CustomerRecordsLists createFromParcel(Parcel in) {
            return new CustomerRecordsLists(in);
        }

        @Override
        public CustomerRecordsLists[] newArray(int size) {
            return new CustomerRecordsLists[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares no file descriptors among the parceled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here is the order the Parcel constructor reads by: id first, attachmentList
        // last.
        dest.writeString(id);
        dest.writeString(customerId);
        dest.writeString(customerName);
        dest.writeString(customerContact);
        dest.writeString(remark);
        dest.writeString(createTime);
        dest.writeString(createUserId);
        dest.writeString(createUserName);
        dest.writeString(followType);
        dest.writeString(followTypeName);
        dest.writeString(nextFollowupTime);
        dest.writeString(nextFollowupType);
        dest.writeString(nextFollowupTypeName);
        // Written as a single byte, 1 or 0, because the reader uses readByte.
        dest.writeByte((byte) (isExpanded ? 1 : 0));
        dest.writeString(callRecordType);
        dest.writeString(recordUrl);
        dest.writeString(recordText);
        dest.writeString(recordTimeLong);
        dest.writeString(recordTimeLongFormat);
        dest.writeByte((byte) (isPlayingVoice ? 1 : 0));
        // writeTypedList calls each attachmentEntity's own writeToParcel, so that class must stay
        // Parcelable with a CREATOR that reads back what it writes.
        dest.writeTypedList(attachmentList);
    }
}
