package com.prileria.android.network.config;

/**
 * Process-wide device and app facts (screen size, version, build SDK, update flag), filled in at
 * start-up by NetworkConfig.onCreate.
 */
public enum AppConfig {
	Instance;

	private int screenWidth;
	private int screenHeight;
	private String versionName;
	private int buildSdk;
	private boolean needUpdate;

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public String getVersionName() {
		return versionName;
	}

	public int getBuildSdk() {
		return buildSdk;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	void init(int screenWidth, int screenHeight, String versionName, int buildSdk) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.versionName = versionName;
		this.buildSdk = buildSdk;
	}
}
