package com.quanodex.platform.work.entity;

/**
 * Status of the contract product a mini-class student studies on: value is the server code, name
 * the label.
 */
public enum MiniClassContractStatus {
    NORMAL("NORMAL", "正常"),
    STARTED("STARTED", "已开始"),
    FROZEN("FROZEN", "冻结"),
    REFUNDED("REFUNDED", "已退费"),
    ENDED("ENDED", "已结束"),
    CLOSE_PRODUCT("CLOSE_PRODUCT", "已关闭");

    public String value;
    public String name;

    MiniClassContractStatus(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
