/*
 * Stand-in for the unserved com.yuntongxun.ecsdk IM cloud SDK (its cloud cannot be reached from
 * this build): the logged-in member's message option for one group (notified of new messages, or
 * silenced).
 */
package com.yuntongxun.ecsdk.im;

public class ECGroupOption {

    public enum Rule {
        NORMAL, SILENCE
    }

    private String groupId;
    private Rule rule = Rule.NORMAL;

    public ECGroupOption() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }
}
