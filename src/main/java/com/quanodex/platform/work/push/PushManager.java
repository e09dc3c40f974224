package com.quanodex.platform.work.push;

import android.content.Context;

/**
 * The app's push channel, started once by ManagerApplicationLike. The push cloud (an Aliyun push
 * channel) can't be had here, so no channel is registered and no push arrives.
 */
public class PushManager {

    private static final PushManager instance = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * Registers no channel: there is no push cloud to register with.
     */
    public void init(Context context) {
    }
}
