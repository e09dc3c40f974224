/*
 * Stand-in for the unserved com.yuntongxun.ecsdk IM cloud SDK (its cloud cannot be reached from
 * this build): voice calls. A call needs the SDK's media engine and its call servers, which the
 * stand-in does not have: makeCall places no call but answers as the SDK does when a call is
 * started, with a new call id for a number (null for an empty one).
 */
package com.yuntongxun.ecsdk;

import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class ECVoIPCallManager {

    /** VOICE / VIDEO: to a chat account; DIRECT: to a phone number through the call servers. */
    public enum CallType {
        VOICE, VIDEO, DIRECT
    }

    ECVoIPCallManager() {
    }

    /**
     * @return the call's id, or null when the call could not be started (an empty number)
     */
    public String makeCall(CallType callType, String called) {
        if (TextUtils.isEmpty(called)) {
            return null;
        }
        Log.i("ECVoIPCallManager", "no call service in the stand-in: " + callType + " call to " + called + " not placed");
        return UUID.randomUUID().toString();
    }
}
