/*
 * Stand-in for the unserved com.iflytek.cloud speech SDK (a cloud dictation service this build
 * cannot reach): result codes.
 */
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;

    /**
     * The stand-in's own code: there is no speech service behind it, so every dictation ends
     * with this error.
     */
    public static final int ERROR_NO_SPEECH_SERVICE = 29999;

    private ErrorCode() {
    }
}
