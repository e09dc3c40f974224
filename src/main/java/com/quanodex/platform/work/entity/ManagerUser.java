package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * The logged-in staff user (staffPhoneLogin.do), also kept as JSON in the prefs. roleCode is
 * filled locally from the menuList ids.
 */
public class ManagerUser {
    private String token;
    private String userId;
    private String mobileUserId;
    private String account;
    private String name;
    private String sex;
    private String contact;
    private String ccpAccount;
    private String ccpStatus;
    private String institutionId;
    private String institutionName;
    private String institutionStr;
    private String institutionStyle;
    private String institutionModifyDate;
    private String organizationId;
    private String organizationName;
    private String roleName;
    private String[] userRoleCode;
    private List<String> roleCode;
    private String aliPath;
    private String phLanuchViewUrl;
    private List<MenuItemEntity> menuList;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getMobileUserId() {
        return mobileUserId;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getContact() {
        return contact;
    }

    public String getCcpAccount() {
        return ccpAccount;
    }

    public String getCcpStatus() {
        return ccpStatus;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public String getInstitutionStr() {
        return institutionStr;
    }

    public String getInstitutionStyle() {
        return institutionStyle;
    }

    public String getInstitutionModifyDate() {
        return institutionModifyDate;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String[] getUserRoleCode() {
        return userRoleCode;
    }

    public List<String> getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(List<String> roleCode) {
        this.roleCode = roleCode;
    }

    public String getAliPath() {
        return aliPath;
    }

    public String getPhLanuchViewUrl() {
        return phLanuchViewUrl;
    }

    public List<MenuItemEntity> getMenuList() {
        return menuList;
    }
}
