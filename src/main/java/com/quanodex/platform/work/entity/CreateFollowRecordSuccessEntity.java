package com.quanodex.platform.work.entity;

/**
 * Event posted once the follow-up record of a call is created; carries the number to dial.
 */
public class CreateFollowRecordSuccessEntity {
    private String phone;

    public CreateFollowRecordSuccessEntity(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
