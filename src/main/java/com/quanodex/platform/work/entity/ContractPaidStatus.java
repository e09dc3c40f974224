/*
 * Each constant pairs a payment-status code in value with a display label in name, both held in
 * public non-final fields.
 */
package com.quanodex.platform.work.entity;

/**
 * 合同付款状态
 */
public enum ContractPaidStatus {
    all("", "全部"), unpay("UNPAY", "未付款"), paying("PAYING", "付款中"), paied("PAID", "已付款");
    public String value;
    public String name;

    ContractPaidStatus(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
