/*
 * Log wrappers that write only while the static enabled flag is on, returning Log's result or 0
 * when off; the flag starts off.
 */
package com.prileria.android.util;

import android.util.Log;

public class Logger {
	public static boolean enabled = false;

	public static int debug(String tag, String msg) {
		return enabled ? Log.d(tag, msg) : 0;
	}

	public static int error(String tag, String msg) {
		return enabled ? Log.e(tag, msg) : 0;
	}
	
	public static int warn(String tag, String msg) {
		return enabled ? Log.w(tag, msg) : 0;
	}
}
