/*
 * Field-less marker, the last of the three events setCurrentRequest broadcasts.
 */
package com.prileria.android.auth;

import com.prileria.android.event.Event;

public class SessionEvent extends Event{
	private SessionEvent() {}
	
	public static SessionEvent collectFields() {
		return new SessionEvent();
	}
}
