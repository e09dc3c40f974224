package com.quanodex.platform.work.entity;

/**
 * Client-side filter of the contract list, not a server reply.
 */
public class ContractParams {
    private String startDate;
    private String endDate;
    private String contractStatus;
    private String paidStatusValue;
    private String blCampusId;
    private String signByWhoId;

    public ContractParams(String paidStatusValue) {
        this.paidStatusValue = paidStatusValue;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public String getPaidStatusValue() {
        return paidStatusValue;
    }

    public void setPaidStatusValue(String paidStatusValue) {
        this.paidStatusValue = paidStatusValue;
    }

    public String getBlCampusId() {
        return blCampusId;
    }

    public void setBlCampusId(String blCampusId) {
        this.blCampusId = blCampusId;
    }

    public String getSignByWhoId() {
        return signByWhoId;
    }

    public void setSignByWhoId(String signByWhoId) {
        this.signByWhoId = signByWhoId;
    }
}
