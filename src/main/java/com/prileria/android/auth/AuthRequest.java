/*
 * Authentication request with parameters of type L, a response of type U, a URL and authorities.
 */
package com.prileria.android.auth;

import java.util.Collection;

public interface AuthRequest<L,U> {
	L getParams();
	
	U getResponse();
	
	String getUrl();
	
	Collection<? extends Authority> getAuthorities();
}
