package com.quanodex.platform.work.entity;

/**
 * A user account found by phone number (getUserSimpleInfoByContact.do).
 */
public class IdentifyManagerUser {
    private int userId;
    private String userName;
    private String institutionName;

    /**
     * The id resetPassword.do takes.
     */
    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getInstitutionName() {
        return institutionName;
    }
}
