/*
 * Stand-in for the unserved com.yuntongxun.ecsdk IM cloud SDK (its cloud cannot be reached from
 * this build): a group chat as the SDK describes it. isNotice is the logged-in member's own
 * choice to be notified of the group's new messages.
 */
package com.yuntongxun.ecsdk.im;

public class ECGroup {

    /** Who may find and join the group; a group chat made from contacts is TEMP. */
    public enum Scope {
        TEMP, NORMAL, NORMAL_SENIOR
    }

    /** How others join: freely, after the owner's approval, or only when invited. */
    public enum Permission {
        FREE, NEED_AUTH, PRIVATE
    }

    private String groupId;
    private String name;
    private String declare;
    private String owner;
    private String province;
    private boolean isNotice = true;
    private Scope scope = Scope.TEMP;
    private Permission permission = Permission.NEED_AUTH;

    public ECGroup() {
    }

    public ECGroup(ECGroup other) {
        groupId = other.groupId;
        name = other.name;
        declare = other.declare;
        owner = other.owner;
        province = other.province;
        isNotice = other.isNotice;
        scope = other.scope;
        permission = other.permission;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeclare() {
        return declare;
    }

    public void setDeclare(String declare) {
        this.declare = declare;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public boolean isNotice() {
        return isNotice;
    }

    public void setIsNotice(boolean isNotice) {
        this.isNotice = isNotice;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }
}
