/*
 * Stand-in for the unserved com.yuntongxun.ecsdk IM cloud SDK (its cloud cannot be reached from
 * this build): voice calls. A call needs the SDK's media engine and its call servers, which the
 * stand-in does not have: makeCall places no call and returns null (the SDK's answer when a call
 * cannot be started).
 */
package com.yuntongxun.ecsdk;

import android.util.Log;

public class ECVoIPCallManager {

    /** VOICE / VIDEO: to a chat account; DIRECT: to a phone number through the call servers. */
    public enum CallType {
        VOICE, VIDEO, DIRECT
    }

    ECVoIPCallManager() {
    }

    /**
     * @return the call's id, or null when the call could not be started (always, here)
     */
    public String makeCall(CallType callType, String called) {
        Log.i("ECVoIPCallManager", "no call service in the stand-in: " + callType + " call to " + called + " not placed");
        return null;
    }
}
