/*
 * Field-less marker broadcast by setCurrentRequest right after AuthorizedEvent.
 */
package com.prileria.android.auth;

import com.prileria.android.event.Event;

public class RefreshEvent extends Event{
	private RefreshEvent() {}
	
	public static RefreshEvent collectFields() {
		return new RefreshEvent();
	}
 }
