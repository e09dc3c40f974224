/*
 * Gathers the fields of a new order into one mutable object: customer and student identity,
 * school, grade, contract type, a product list, a planned amount and a remark. There are three
 * ways to build it: from explicit arguments, from a CustomerEntity, or empty and then filled
 * through setters. Both filling constructors stamp signTime from DateUtils2.getCurrentTime() and
 * start syncCharge at false, while the empty one leaves signTime null. Setters assign without
 * checks, so any field can change after construction.
 */
package com.quanodex.platform.work.entity;

import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.utils.DateUtils2;

import java.util.List;

public class AddNewOrderEntity {
    private String cusId;
    private String remark;
    private String signTime;
    private String contractType;
    private String gradeId;
    private String contractGradeId;
    private String cusName;
    private String cusPhone;
    private String stuName;
    /**
     * Holds the caller's list reference as passed, so later changes to that list show through
     * getContractProductVos.
     */
    private List<ContractProductVos> contractProductVos;
    /**
     * The planned amount is kept as a String, so no numeric parsing or range check happens here.
     */
    private String planContractAmount;
    private boolean syncCharge ;
    private String schoolId;
    private String classSignId;

    /**
     * Copies the arguments as given, with no null or empty checks; signTime is taken from
     * DateUtils2.getCurrentTime() at construction, not passed in.
     */
    public AddNewOrderEntity(String cusId, String classSignId, String schoolId, String contractType, String gradeId, String contractGradeId, String cusName, String cusPhone, String stuName, List<ContractProductVos> contractProductVos, String planContractAmount, String remark){
        // The parameter order (cusId, classSignId, schoolId, contractType, ...) differs from the
        // field declaration order, and nearly every parameter is a String. A swapped argument
        // therefore compiles without complaint, and callers must follow the parameter list
        // exactly.
        this.cusId = cusId;
        this.signTime = DateUtils2.getCurrentTime();
        this.classSignId = classSignId;
        this.schoolId = schoolId;
        this.contractType = contractType;
        this.gradeId = gradeId;
        this.contractGradeId = contractGradeId;
        this.cusName = cusName;
        this.cusPhone = cusPhone;
        this.stuName = stuName;
        this. contractProductVos = contractProductVos;
        this.planContractAmount = planContractAmount;
        this.syncCharge  = false;
        this.remark = remark;
    }

    public AddNewOrderEntity(CustomerEntity customerEntity, List<ContractProductVos> contractProductVos, String planContractAmount){
        // customerEntity is dereferenced here without a null check, so a null argument throws
        // NullPointerException before any field is set.
        this.cusId = customerEntity.getId();
        this.signTime = DateUtils2.getCurrentTime();
        // A null class id becomes an empty String, so this field is not null on this path.
        // schoolId on the next line gets no such default and can stay null.
        this.classSignId =  customerEntity.getPointialStudentClassDictId()==null ? "" : customerEntity.getPointialStudentClassDictId();
        this.schoolId = customerEntity.getPointialStudentSchoolId();
        this.contractType = customerEntity.getContractTypeId();
        this.gradeId = customerEntity.getPointialStudentGradeDictId();
        // gradeId and contractGradeId both come from the same grade getter, so they start out
        // equal and differ only through the setters.
        this.contractGradeId= customerEntity.getPointialStudentGradeDictId();
        // Falls back to the student name when the customer name is empty. A name of "" with
        // student name X gives cusName X, while a non-empty name is kept.
        this.cusName = StringUtil.isEmpty(customerEntity.getName()) ? customerEntity.getPointialStudentName() : customerEntity.getName();
        this.cusPhone = customerEntity.getContact();
        this.stuName = customerEntity.getPointialStudentName();
        this. contractProductVos = contractProductVos;
        this.planContractAmount = planContractAmount;
        this.syncCharge  = false;
        // A remark that StringUtil.isEmpty reports as empty is stored as null rather than as the
        // empty value; any other remark is kept as given.
        this.remark = StringUtil.isEmpty(customerEntity.getRemark()) ? null : customerEntity.getRemark();
    }

    /**
     * Leaves every reference field null, signTime included, and syncCharge false; callers must
     * fill the rest through setters.
     */
    public AddNewOrderEntity(){}

    public String getCusId() {
        return cusId;
    }

    public void setCusId(String cusId) {
        this.cusId = cusId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getContractType() {
        return contractType;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }


    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getContractGradeId() {
        return contractGradeId;
    }

    public void setContractGradeId(String contractGradeId) {
        this.contractGradeId = contractGradeId;
    }


    public String getCusName() {
        return cusName;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public String getCusPhone() {
        return cusPhone;
    }

    public void setCusPhone(String cusPhone) {
        this.cusPhone = cusPhone;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public List<ContractProductVos> getContractProductVos() {
        return contractProductVos;
    }

    public void setContractProductVos(List<ContractProductVos> contractProductVos) {
        this.contractProductVos = contractProductVos;
    }

    public String getPlanContractAmount() {
        return planContractAmount;
    }

    public void setPlanContractAmount(String planContractAmount) {
        this.planContractAmount = planContractAmount;
    }

    /**
     * Stays false unless setSyncCharge is called, since both filling constructors set it to false.
     */
    public boolean getSyncCharge() {
        return syncCharge;
    }

    public void setSyncCharge(boolean syncCharge) {
        this.syncCharge = syncCharge;
    }


    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getClassSignId() {
        return classSignId;
    }

    public void setClassSignId(String classSignId) {
        this.classSignId = classSignId;
    }
}
