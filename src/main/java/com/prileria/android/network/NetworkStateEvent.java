/*
 * Event carrying the connectivity bit mask from NetworkMonitor's latest update.
 */
package com.prileria.android.network;

import com.prileria.android.event.Event;

public class NetworkStateEvent extends Event {

	private short state;

	NetworkStateEvent(short state) {
		super();
		this.state = state;
	}
}
