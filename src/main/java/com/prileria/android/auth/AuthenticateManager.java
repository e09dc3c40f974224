/*
 * Routes authentication requests to registered Authenticators and announces results on a private
 * EventBus. register fills the single instance held by ManagerHolder, and getManager refuses to
 * return it until at least one authenticator was added. dispatch hands a request to the first
 * accepting authenticator and keeps it as currentHandler for setContext, stop and reset.
 * setCurrentRequest stores the request in AuthState and broadcasts authorized, refresh and session
 * events; reset clears both and broadcasts a logout event.
 */
package com.prileria.android.auth;

import android.content.Context;
import android.util.Log;

import com.prileria.android.event.EventBus;
import com.prileria.android.event.Listener;

import java.util.ArrayList;
import java.util.List;

public class AuthenticateManager {
	private EventBus bus = new EventBus();
	private List<Authenticator> handlers;
	private Authenticator currentHandler;
	
	/**
	 * A null or empty array adds nothing; an authenticator passed twice is stored twice and
	 * checked twice by dispatch.
	 */
	public static AuthenticateManager register(Authenticator... authenticators) {
		if(authenticators != null && authenticators.length > 0) {
			for(Authenticator authenticator : authenticators)
				ManagerHolder.INSTANCE.manager.addHandler(authenticator);
		}
		return ManagerHolder.INSTANCE.manager;
	}
	
	public static AuthenticateManager getManager() {
		AuthenticateManager manager = ManagerHolder.INSTANCE.manager;
		// handlers stays null until register adds an authenticator, so this is the only check that
		// setup happened.
		if(manager.handlers==null) 
			throw new IllegalStateException("you must init AuthenticateManager with context before you can use it.");
		return manager;
	}
	
	AuthenticateManager() {
	}
	
	private void addHandler(Authenticator handler) {
		if(handlers==null)
			handlers = new ArrayList<Authenticator>();
		handlers.add(handler);
	}
	
	public final void onAuthFailure(Exception exception){
		Log.e("AuthenticateManager", "authenticate faiulre " + exception.getMessage());
		this.bus.broadcast(AuthFailureException.fromException(exception));
		this.bus.broadcast(AuthErrorException.fromException(exception));
	}
	
	/**
	 * The first authenticator whose accepts returns true wins and the loop stops; if none accepts,
	 * nothing runs and currentHandler keeps its old value.
	 */
	public final void dispatch(AuthRequest<?,?> request, Context context) {
		for(Authenticator authenticator : this.handlers){
			if(authenticator.accepts(request)) {
				if(context!=null)
					authenticator.context = context.getApplicationContext();
				authenticator.authenticate(request);
				this.currentHandler = authenticator;
				break;
			}
		}
	}
	
	public final void setCurrentRequest(AuthRequest<?,?> request){
		AuthState.getInstance().request = request;
		this.bus.broadcast(AuthorizedEvent.collectFields());
		this.bus.broadcast(RefreshEvent.collectFields());
		this.bus.broadcast(SessionEvent.collectFields());
	}

	public final void setContext(Context context) {
		if (this.currentHandler != null) {
			this.currentHandler.context = context;
			this.currentHandler.refresh();
		}
	}
	
	public final boolean postEvent(Listener listener) {
		return this.bus.register(listener);
	}
	
	public final boolean removeEvent(Listener listener) {
		return this.bus.unregister(listener);
	}
	
	
	public void reset() {
		this.currentHandler = null;
		AuthState.getInstance().request = null;
		this.bus.broadcast(LogoutEvent.collectFields());
	}

	public void stop() {
		if(this.currentHandler != null)
			this.currentHandler.onStop();
	}
}
