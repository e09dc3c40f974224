package com.prileria.android.network.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Start-up hook: reads the screen size, the app's version name and the build SDK into AppConfig.
 */
public enum NetworkConfig {
	Instance;

	public void onCreate(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		String versionName;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "";
		}
		AppConfig.Instance.init(metrics.widthPixels, metrics.heightPixels, versionName, Build.VERSION.SDK_INT);
	}
}
