/*
 * Holds one user's profile as plain mutable properties. These cover account data, organization,
 * role and institution ids, personal and contact details, employment and resignation details,
 * creation and modification audit fields, a token, several ccp-prefixed values and a heartbeat
 * value. Only the default constructor exists, so every field starts null or 0 and is filled
 * through setters, none of which validates or converts its input.
 */
package com.quanodex.platform.work.entity;

public class CommonUser {

    private String userId;
    private String name;
    private String account;
    /**
     * enableFlg is a primitive int, so an unset flag reads as 0 and cannot be told apart from an
     * explicit 0; no method here interprets its values.
     */
    private int enableFlg;
    private String organizationId;
    private String roleId;
    private String sex;
    private String contact;
    /**
     * idcordNo and the salary account fields are Strings, so leading zeros survive, but no format
     * check is made.
     */
    private String idcordNo;
    private String salaryAccount;
    private String salaryAccountBrend;
    /**
     * The entry, resign, create and modify dates and times are Strings in whatever format the
     * setter received; nothing here parses or orders them.
     */
    private String entryDate;
    private String graduateSchool;
    private String education;
    private String certification;
    private String emengentPerson;
    private String emengentPersonContact;
    private String resignDate;
    private String resignResult;
    private String workType;
    private String address;
    private String createUserId;
    private String createTime;
    private String modifyUserId;
    private String modifyTime;
    /**
     * The token is an ordinary String field with a public getter and setter, stored exactly as
     * given.
     */
    private String token;
    /**
     * subjectList is a single String, not a collection, so any splitting into subjects happens
     * outside this class.
     */
    private String subjectList;
    private String ccpAccount;
    /**
     * ccpPwd is stored and returned exactly as set, with no transformation in this class.
     */
    private String ccpPwd;
    /**
     * ccpStatus, like enableFlg, is a primitive int that reads 0 before any setter call.
     */
    private int ccpStatus;
    /**
     * userHeartbeat is a String, not a time or number type, so any comparison needs conversion
     * elsewhere.
     */
    private String userHeartbeat;
    /**
     * institutionId and organizationId are separate String ids, each set on its own; nothing here
     * keeps them consistent.
     */
    private String institutionId;
    /**
     * value is a free-form String with no link to the other fields in this class.
     */
    private String value;

    /**
     * Each setter assigns its argument directly, null included, and each getter returns the stored
     * reference or primitive.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setEnableFlg(int enableFlg) {
        this.enableFlg = enableFlg;
    }

    public int getEnableFlg() {
        return enableFlg;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContact() {
        return contact;
    }

    public void setIdcordNo(String idcordNo) {
        this.idcordNo = idcordNo;
    }

    public String getIdcordNo() {
        return idcordNo;
    }

    public void setSalaryAccount(String salaryAccount) {
        this.salaryAccount = salaryAccount;
    }

    public String getSalaryAccount() {
        return salaryAccount;
    }

    public void setSalaryAccountBrend(String salaryAccountBrend) {
        this.salaryAccountBrend = salaryAccountBrend;
    }

    public String getSalaryAccountBrend() {
        return salaryAccountBrend;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setGraduateSchool(String graduateSchool) {
        this.graduateSchool = graduateSchool;
    }

    public String getGraduateSchool() {
        return graduateSchool;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEducation() {
        return education;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public String getCertification() {
        return certification;
    }

    public void setEmengentPerson(String emengentPerson) {
        this.emengentPerson = emengentPerson;
    }

    public String getEmengentPerson() {
        return emengentPerson;
    }

    public void setEmengentPersonContact(String emengentPersonContact) {
        this.emengentPersonContact = emengentPersonContact;
    }

    public String getEmengentPersonContact() {
        return emengentPersonContact;
    }

    public void setResignDate(String resignDate) {
        this.resignDate = resignDate;
    }

    public String getResignDate() {
        return resignDate;
    }

    public void setResignResult(String resignResult) {
        this.resignResult = resignResult;
    }

    public String getResignResult() {
        return resignResult;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getWorkType() {
        return workType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setModifyUserId(String modifyUserId) {
        this.modifyUserId = modifyUserId;
    }

    public String getModifyUserId() {
        return modifyUserId;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setSubjectList(String subjectList) {
        this.subjectList = subjectList;
    }

    public String getSubjectList() {
        return subjectList;
    }

    public void setCcpAccount(String ccpAccount) {
        this.ccpAccount = ccpAccount;
    }

    public String getCcpAccount() {
        return ccpAccount;
    }

    public void setCcpPwd(String ccpPwd) {
        this.ccpPwd = ccpPwd;
    }

    public String getCcpPwd() {
        return ccpPwd;
    }

    public void setCcpStatus(int ccpStatus) {
        this.ccpStatus = ccpStatus;
    }

    public int getCcpStatus() {
        return ccpStatus;
    }

    public void setUserHeartbeat(String userHeartbeat) {
        this.userHeartbeat = userHeartbeat;
    }

    public String getUserHeartbeat() {
        return userHeartbeat;
    }

    public void setInstitutionId(String institutionId) {
        this.institutionId = institutionId;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
