/*
 * Declares a user contract of four String properties, namely token, user id, name and mobile user
 * id, each with a setter and getter.
 */
package com.quanodex.platform.work.entity;

public interface IUser {
	public void setToken(String token);
	public String getToken();
	public void setUserId(String userId);
	public String getUserId();
	public void setName(String name);
	public String getName();
	public void setMobileUserId(String mobileUserId);
	public String getMobileUserId();
}
