/*
 * Stand-in for the unserved com.iflytek.cloud speech SDK (a cloud dictation service this build
 * cannot reach): the SDK set-up the application runs once with its app id. It only keeps the parameters.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
