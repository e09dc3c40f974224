/*
 * Stand-in for the unserved com.yuntongxun.ecsdk IM cloud SDK (its cloud cannot be reached from
 * this build): one member of a group, known to the SDK by chat (VoIP) account; the other fields are
 * the app's to fill.
 */
package com.yuntongxun.ecsdk.im;

public class ECGroupMember {

    private String belong;
    private String voipAccount;
    private String displayName;
    private String email;
    private String remark;

    public ECGroupMember() {
    }

    /** The group the member belongs to. */
    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getVoipAccount() {
        return voipAccount;
    }

    public void setVoipAccount(String voipAccount) {
        this.voipAccount = voipAccount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
