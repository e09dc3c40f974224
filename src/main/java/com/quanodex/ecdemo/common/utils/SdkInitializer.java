package com.quanodex.ecdemo.common.utils;

import android.app.Application;

import com.quanodex.platform.work.config.AppConfig;
import com.yuntongxun.ecsdk.ECDevice;

/**
 * Points the IM SDK at the IM server of the environment chosen at start-up.
 */
public class SdkInitializer {

    /**
     * @return true once the SDK has taken the server
     */
    public static boolean initServer(Application application, AppConfig.ServerEndpoint endpoint) {
        ECDevice.setServerEnvironment(endpoint.name());
        return true;
    }
}
