package com.quanodex.platform.work.config;

import com.quanodex.platform.work.utils.PrefsUtils;

/**
 * Server selection. ManagerApplicationLike picks the environment at start-up from the saved pref
 * "environment" (compared with buildType) and sets the IM serverEndpoint; the upload URL is the
 * logged-in user's aliPath. The hosts are placeholders under the reserved .example domain.
 */
public class AppConfig {

    public enum BuildEnvironment {
        UAT("debug"), RELEASE("release"), PRE("pre"), SAT("sat");

        public String buildType;

        BuildEnvironment(String buildType) {
            this.buildType = buildType;
        }
    }

    /**
     * IM server the SDK is initialised against; SAT uses UAT.
     */
    public enum ServerEndpoint {
        UAT, RELEASE, PRE
    }

    public static ServerEndpoint serverEndpoint = ServerEndpoint.RELEASE;

    private static BuildEnvironment environment = BuildEnvironment.RELEASE;

    private static String uploadUrl;

    public static void setEnvironment(BuildEnvironment buildEnvironment) {
        environment = buildEnvironment;
    }

    /**
     * Scheme and host of the API server (the Retrofit base URL). SAT is the address typed in the
     * login screen's environment dialog, saved as "custom_environment".
     */
    public static String getUrl() {
        switch (environment) {
            case UAT:
                return "https://uat.learning-platform.example";
            case PRE:
                return "https://pre.learning-platform.example";
            case SAT:
                return PrefsUtils.getString("custom_environment");
            default:
                return "https://erp.learning-platform.example";
        }
    }

    /**
     * OSS endpoint and image base of the logged-in user (ManagerUser.aliPath); null before login.
     */
    public static String getUploadUrl() {
        return uploadUrl;
    }

    public static void setUploadUrl(String url) {
        uploadUrl = url;
    }

    public static String getImAppKey() {
        return "IM_APP_KEY";
    }

    public static String getImAppToken() {
        return "IM_APP_TOKEN";
    }
}
