/*
 * Authority wrapping a role name. equals compares names against any Authority, so a Role equals an
 * Authority of another class that has the same name.
 */
package com.quanodex.platform.work.core;

import com.prileria.android.auth.Authority;

/**
 * 角色
 */
public class Role implements Authority {

	private String rolename;

	public Role(String rolename) {
		this.rolename = rolename;
	}

	@Override
	public String getAuthority() {
		return rolename;
	}

	@Override
	public boolean equals(Object obj) {
		return (obj != null && obj instanceof Authority && rolename
				.equals(((Authority) obj).getAuthority()));
	}

	@Override
	public int hashCode() {
		// Hashes by name, consistent with the name-based equals.
		return rolename.hashCode();
	}

}
