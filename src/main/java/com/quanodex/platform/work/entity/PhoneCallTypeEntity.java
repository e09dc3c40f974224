package com.quanodex.platform.work.entity;

/**
 * Client-side: a number the user can pick to call, with whose it is.
 */
public class PhoneCallTypeEntity {
    private String name;
    private String phoneNumber;

    public PhoneCallTypeEntity(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
