/*
 * Lists contract states, each pairing a value string with a display name; all carries an empty
 * value.
 */
package com.quanodex.platform.work.entity;

/**
 * 合同的几种状态
 */
public enum ContractStatus {
    all("", "全部"), normal("NORMAL", "正常"), returns("RETURNS",
            "退费"), finished("FINISHED", "完成");
    public String value;
    public String name;

    ContractStatus(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
