package com.quanodex.platform.work.entity;

/**
 * One follow-up consultant (getFollowUpTargetConsultorForQuerySelection.do).
 */
public class DeliverTargetEntity {
    private String userId;
    private String name;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
