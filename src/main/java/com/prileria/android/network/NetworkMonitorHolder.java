/*
 * Enum holder that lazily creates the single shared NetworkMonitor instance.
 */
package com.prileria.android.network;

enum NetworkMonitorHolder {
	INSTANCE;
	NetworkMonitor helper = new NetworkMonitor();
}
