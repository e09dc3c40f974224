/*
 * Declares the single contract type, news, pairing the value NEW_CONTRACT with its display name.
 */
package com.quanodex.platform.work.entity;

/**
 * 合同的几种类型
 */
public enum ContractType {

    news("NEW_CONTRACT", "新增合同");

    public String value;
    public String name;

    ContractType(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
