/*
 * Holds a student's id, name, account, contact and a last-notify timestamp. values() converts the
 * first four into ContentValues for a database write.
 */
package com.quanodex.platform.work.entity;

import android.content.ContentValues;

/**
 * 学生信息
 *
 */
public class StudentUserInfoEntity {

	private String id;
	private String name;
	private String ccpAccount;
	private String contact;
	/**
	 * Not set by the four-argument constructor and not written by values(). It starts at 0.
	 */
	private long lastNotifyTime;

	public StudentUserInfoEntity() {
	}
	public StudentUserInfoEntity(String id, String name, String ccpAccount,
			String contact) {
		this.id = id;
		this.name = name;
		this.ccpAccount = ccpAccount;
		this.contact = contact;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCcpAccount() {
		return ccpAccount;
	}
	public void setCcpAccount(String ccpAccount) {
		this.ccpAccount = ccpAccount;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}

	public long getLastNotifyTime() {
		return lastNotifyTime;
	}

	public void setLastNotifyTime(long lastNotifyTime) {
		this.lastNotifyTime = lastNotifyTime;
	}

	/**
	 * Puts four entries under the literal keys below, each taking the field named on its own line
	 * exactly as written. A null field is stored as a null value, and lastNotifyTime is not
	 * included.
	 */
	public ContentValues values() {
		ContentValues values = new ContentValues();
		values.put("studentInfoId", id);
		values.put("studentInfoCcpAccount", name);
		values.put("studentInfoName", ccpAccount);
		values.put("studentINfoContact", contact);
		return values;
	}
}
