/*
 * Decides whether an Activity or support Fragment is still usable, treating null, finishing,
 * detached or destroyed as inactive.
 */
package com.prileria.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.prileria.android.network.config.AppConfig;

public class LifecycleUtil {
	@SuppressLint("NewApi")
	public static boolean isFragmentActive(Fragment fragment) {
		if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.isDetached())
			return false;
		// Activity.isDestroyed exists only from API level 17, so below that value the earlier
		// checks alone decide.
		if (AppConfig.Instance.getBuildSdk() < 17) {
			return true;
		}
		return !fragment.getActivity().isDestroyed();

	}

	public static boolean isFragmentInactive(Fragment fragment) {
		return !isFragmentActive(fragment);
	}

	@SuppressLint("NewApi")
	public static boolean isActivityActive(Activity activity) {
		if (activity == null || activity.isFinishing())
			return false;
		if (AppConfig.Instance.getBuildSdk() < 17) {
			return true;
		}
		return !activity.isDestroyed();
	}
	
	public static boolean isActivityInactive(Activity activity) {
		return !isActivityActive(activity);
	}
	
	/**
	 * Short-circuits: when the activity is inactive the fragment is never examined.
	 */
	public static boolean isAnyInactive(Activity activity, Fragment fragment) {
		return isActivityInactive(activity) 
				|| isFragmentInactive(fragment);
	}

}
