/*
 * An authority granted by a request, exposed as a string; Serializable.
 */
package com.prileria.android.auth;

import java.io.Serializable;

public interface Authority extends Serializable{
	public String getAuthority();
}
