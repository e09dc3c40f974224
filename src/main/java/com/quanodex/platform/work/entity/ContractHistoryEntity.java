package com.quanodex.platform.work.entity;

/**
 * One funds change of a contract (getFundsChangeHisByContrId.do).
 */
public class ContractHistoryEntity {
    private String transactionTime;
    private String transactionAmount;
    private String chargeByName;
    private String payWayName;

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public String getChargeByName() {
        return chargeByName;
    }

    public String getPayWayName() {
        return payWayName;
    }
}
