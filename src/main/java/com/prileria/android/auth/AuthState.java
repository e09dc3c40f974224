/*
 * Process-wide holder of the active request, written by AuthenticateManager and reached through
 * the single AuthStateHolder instance.
 */
package com.prileria.android.auth;

public class AuthState {
	AuthRequest<?, ?> request;
	
	public static AuthState getInstance() {
		return AuthStateHolder.INSTANCE.getInstance();
	}
	
	public boolean hasRequest() {
		return this.request != null;
	}
	
	/**
	 * Unchecked cast: the caller picks L and U, and a mismatch only shows up as ClassCastException
	 * where the values are used.
	 */
	@SuppressWarnings("unchecked")
	public <L, U> AuthRequest<L, U> getRequest() {
		return (AuthRequest<L, U>) this.request;
	}
}
