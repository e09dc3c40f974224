package com.quanodex.platform.work.entity;

/**
 * A user account found by phone number (getUserSimpleInfoByContact.do).
 */
public class IdentifyManagerUser {
    private String userName;
    private String institutionName;

    public String getUserName() {
        return userName;
    }

    public String getInstitutionName() {
        return institutionName;
    }
}
