/*
 * Field-less marker broadcast by reset; its factory is package-private.
 */
package com.prileria.android.auth;

import com.prileria.android.event.Event;

public class LogoutEvent extends Event{
	private LogoutEvent() {}
	
	static LogoutEvent collectFields() {
		return new LogoutEvent();
	}
}
