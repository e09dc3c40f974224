/*
 * Field-less marker broadcast by setCurrentRequest; collectFields just returns a new instance.
 */
package com.prileria.android.auth;

import com.prileria.android.event.Event;

public class AuthorizedEvent extends Event {
	private AuthorizedEvent() {}
	
	public static AuthorizedEvent collectFields() {
		return new AuthorizedEvent();
	}
}
