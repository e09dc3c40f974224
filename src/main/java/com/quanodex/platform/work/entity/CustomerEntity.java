package com.quanodex.platform.work.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * One customer (getCustomerById.do, customer lists); pointialStudent* describe the prospective
 * student. Passed in Intents as Serializable; clone() is a shallow copy (customFields is shared).
 */
public class CustomerEntity implements Serializable, Cloneable {
    private String id;
    private String name;
    private String contact;
    private String sex;
    private String age;
    private String address;
    private String remark;
    private String introducer;
    private String qqNum;
    private String weChatId;
    private String blSchoolName;
    private String blCampusName;
    private String dealStatus;
    private String dealStatusName;
    private String cusOrg;
    private String cusOrgName;
    private String cusType;
    private String cusTypeName;
    private String deliverType;
    private String deliverTarget;
    private String deliverTargetName;
    private String intentionIds;
    private String intentionNames;
    private String intentionOfTheCustomerId;
    private String intentionOfTheCustomerName;
    private String residenceId;
    private String residenceName;
    private String classSignId;
    private String classSignName;
    private String contractTypeId;
    private String contractTypeName;
    private String pointialStudentName;
    private String pointialStudentSex;
    private String pointialStudentBirthday;
    private String pointialStudentContact;
    private String pointialStudentSchoolId;
    private String pointialStudentSchoolName;
    private String pointialStudentGradeDictId;
    private String pointialStudentGradeDictName;
    private String pointialStudentClassDictId;
    private String pointialStudentClassDictName;
    private String pointialStudentFatherName;
    private String pointialStudentFatherPhone;
    private String pointialStudentMotherName;
    private String pointialStudentMotherPhone;
    private Map<String, String> customFields;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIntroducer() {
        return introducer;
    }

    public void setIntroducer(String introducer) {
        this.introducer = introducer;
    }

    public String getQqNum() {
        return qqNum;
    }

    public String getWeChatId() {
        return weChatId;
    }

    public String getBlSchoolName() {
        return blSchoolName;
    }

    public String getBlCampusName() {
        return blCampusName;
    }

    public String getDealStatus() {
        return dealStatus;
    }

    public String getDealStatusName() {
        return dealStatusName;
    }

    public void setDealStatusName(String dealStatusName) {
        this.dealStatusName = dealStatusName;
    }

    public String getCusOrg() {
        return cusOrg;
    }

    public String getCusOrgName() {
        return cusOrgName;
    }

    public String getCusType() {
        return cusType;
    }

    public void setCusType(String cusType) {
        this.cusType = cusType;
    }

    public String getCusTypeName() {
        return cusTypeName;
    }

    public void setCusTypeName(String cusTypeName) {
        this.cusTypeName = cusTypeName;
    }

    public String getDeliverType() {
        return deliverType;
    }

    public String getDeliverTarget() {
        return deliverTarget;
    }

    public String getDeliverTargetName() {
        return deliverTargetName;
    }

    public void setDeliverTargetName(String deliverTargetName) {
        this.deliverTargetName = deliverTargetName;
    }

    public String getIntentionIds() {
        return intentionIds;
    }

    public String getIntentionNames() {
        return intentionNames;
    }

    public void setIntentionOfTheCustomerId(String intentionOfTheCustomerId) {
        this.intentionOfTheCustomerId = intentionOfTheCustomerId;
    }

    public String getIntentionOfTheCustomerName() {
        return intentionOfTheCustomerName;
    }

    public void setIntentionOfTheCustomerName(String intentionOfTheCustomerName) {
        this.intentionOfTheCustomerName = intentionOfTheCustomerName;
    }

    public String getResidenceId() {
        return residenceId;
    }

    public String getResidenceName() {
        return residenceName;
    }

    public String getClassSignId() {
        return classSignId;
    }

    public String getClassSignName() {
        return classSignName;
    }

    public String getContractTypeId() {
        return contractTypeId;
    }

    public void setContractTypeId(String contractTypeId) {
        this.contractTypeId = contractTypeId;
    }

    public String getContractTypeName() {
        return contractTypeName;
    }

    public void setContractTypeName(String contractTypeName) {
        this.contractTypeName = contractTypeName;
    }

    public String getPointialStudentName() {
        return pointialStudentName;
    }

    public void setPointialStudentName(String pointialStudentName) {
        this.pointialStudentName = pointialStudentName;
    }

    public String getPointialStudentSex() {
        return pointialStudentSex;
    }

    public void setPointialStudentSex(String pointialStudentSex) {
        this.pointialStudentSex = pointialStudentSex;
    }

    public String getPointialStudentBirthday() {
        return pointialStudentBirthday;
    }

    public String getPointialStudentContact() {
        return pointialStudentContact;
    }

    public String getPointialStudentSchoolId() {
        return pointialStudentSchoolId;
    }

    public void setPointialStudentSchoolId(String pointialStudentSchoolId) {
        this.pointialStudentSchoolId = pointialStudentSchoolId;
    }

    public String getPointialStudentSchoolName() {
        return pointialStudentSchoolName;
    }

    public void setPointialStudentSchoolName(String pointialStudentSchoolName) {
        this.pointialStudentSchoolName = pointialStudentSchoolName;
    }

    public String getPointialStudentGradeDictId() {
        return pointialStudentGradeDictId;
    }

    public void setPointialStudentGradeDictId(String pointialStudentGradeDictId) {
        this.pointialStudentGradeDictId = pointialStudentGradeDictId;
    }

    public String getPointialStudentGradeDictName() {
        return pointialStudentGradeDictName;
    }

    public void setPointialStudentGradeDictName(String pointialStudentGradeDictName) {
        this.pointialStudentGradeDictName = pointialStudentGradeDictName;
    }

    public String getPointialStudentClassDictId() {
        return pointialStudentClassDictId;
    }

    public void setPointialStudentClassDictId(String pointialStudentClassDictId) {
        this.pointialStudentClassDictId = pointialStudentClassDictId;
    }

    public String getPointialStudentClassDictName() {
        return pointialStudentClassDictName;
    }

    public void setPointialStudentClassDictName(String pointialStudentClassDictName) {
        this.pointialStudentClassDictName = pointialStudentClassDictName;
    }

    public String getPointialStudentFatherName() {
        return pointialStudentFatherName;
    }

    public String getPointialStudentFatherPhone() {
        return pointialStudentFatherPhone;
    }

    public void setPointialStudentFatherPhone(String pointialStudentFatherPhone) {
        this.pointialStudentFatherPhone = pointialStudentFatherPhone;
    }

    public String getPointialStudentMotherName() {
        return pointialStudentMotherName;
    }

    public String getPointialStudentMotherPhone() {
        return pointialStudentMotherPhone;
    }

    public void setPointialStudentMotherPhone(String pointialStudentMotherPhone) {
        this.pointialStudentMotherPhone = pointialStudentMotherPhone;
    }

    public Map<String, String> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(Map<String, String> customFields) {
        this.customFields = customFields;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
