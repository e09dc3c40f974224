/*
 * Enum singleton that creates the one shared AuthState when the enum initializes.
 */
package com.prileria.android.auth;

enum AuthStateHolder {
	INSTANCE;
	
	private AuthState instance = new AuthState();
	
	AuthState getInstance() {
		return this.instance;
	}
}
