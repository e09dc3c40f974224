/*
 * Carries the filter choices of a contract list menu: a position and a status value for contract
 * status and for money status, a min and max time, and a school and a signing person, each by id
 * and name. clone() returns a field-by-field copy that can be changed without affecting the
 * original.
 */
package com.quanodex.platform.work.entity;

public class ContractSlidingMenuParams implements Cloneable{
    /**
     * Positions are plain ints that start at 0. Nothing here keeps them in step with the matching
     * status strings, so both have to be set together.
     */
    private int contract_status_pos;
    private int money_status_pos;
    /**
     * Status strings start empty rather than null, as do schoolId and signPersonId. minTime,
     * maxTime and the two names start null.
     */
    private String contractStatus = "";
    private String moneyStatus = "";

    public int getContract_status_pos() {
        return contract_status_pos;
    }

    public void setContract_status_pos(int contract_status_pos) {
        this.contract_status_pos = contract_status_pos;
    }

    public int getMoney_status_pos() {
        return money_status_pos;
    }

    public void setMoney_status_pos(int money_status_pos) {
        this.money_status_pos = money_status_pos;
    }

    public String getMinTime() {
        return minTime;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    private String minTime;
    private String maxTime;
    private String schoolId = "";
    private String signPersonId = "";
    private String schoolName;
    private String signPersonName;

    public String getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }



    public String getMoneyStatus() {
        return moneyStatus;
    }

    public void setMoneyStatus(String moneyStatus) {
        this.moneyStatus = moneyStatus;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSignPersonId() {
        return signPersonId;
    }

    public void setSignPersonId(String signPersonId) {
        this.signPersonId = signPersonId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSignPersonName() {
        return signPersonName;
    }

    public void setSignPersonName(String signPersonName) {
        this.signPersonName = signPersonName;
    }

    /**
     * super.clone() makes a shallow copy. Every field is an int or an immutable String, so
     * changing the copy through its setters never changes the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
