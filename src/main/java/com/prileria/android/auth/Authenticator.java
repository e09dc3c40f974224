/*
 * Base class for one authentication method: dispatch calls authenticate, which runs the subclass's
 * onAuthenticate and turns any thrown Exception into a manager-wide failure broadcast. Subclasses
 * report success through requestAuthenticate and logout through reset.
 */
package com.prileria.android.auth;

import android.content.Context;

public abstract class Authenticator {
	/**
	 * Set by AuthenticateManager: the application context in dispatch, the context as passed in
	 * setContext.
	 */
	Context context;
	
	public abstract boolean accepts(AuthRequest<?,?> request);

	
	public final void authenticate(AuthRequest<?,?> request) {
		try {
			this.onAuthenticate(request);
		} catch (Exception exception) {
			this.onError(exception);
		}
	}
	
	protected abstract void onAuthenticate(AuthRequest<?, ?> request);
	
	protected void onStop() {
	}
	
	
	protected final void requestAuthenticate(AuthRequest<?,?> request) {
		AuthenticateManager.getManager().setCurrentRequest(request);
	}
	
	public final void refresh() {
		this.onRefresh();
	}
	
	protected abstract void onRefresh();
	

	protected final void reset() {
		AuthenticateManager.getManager().reset();
	}

	
	
	
	protected final void onError(Exception exception){
		AuthenticateManager.getManager().onAuthFailure(exception);
	}
}
