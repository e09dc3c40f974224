/*
 * Each constant pairs a code String in value with a display label in name. Both are public
 * non-final fields, so an assignment changes that constant for every user.
 */
package com.quanodex.platform.work.entity;

/**
 * 合同跟进类型
 */
public enum ContractFollowingType {
    all("", "全部"), news("NEW", "新增"), stay_follow("STAY_FOLLOW", "待跟进"), following("FOLLOWING", "跟进中"), signeup("SIGNEUP", "已签合同");
    public String value;
    public String name;

    ContractFollowingType(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
