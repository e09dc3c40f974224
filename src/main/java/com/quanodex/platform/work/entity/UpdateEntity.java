package com.quanodex.platform.work.entity;

/**
 * Reply of the app update check.
 */
public class UpdateEntity {
    private String versionName;
    private String downloadUrl;

    /** The latest version, dotted like the app's versionName ("1.2.0"). */
    public String getVersionName() {
        return versionName;
    }

    /** Where that version's apk is downloaded. */
    public String getDownloadUrl() {
        return downloadUrl;
    }
}
