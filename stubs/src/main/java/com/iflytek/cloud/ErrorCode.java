/*
 * Stand-in for the unserved com.iflytek.cloud speech SDK (a cloud dictation service this build
 * cannot reach): result codes.
 */
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;

    /**
     * The stand-in's own code: there is no speech service behind the recognizer dialog, so its
     * dictation ends with this error.
     */
    public static final int ERROR_NO_SPEECH_SERVICE = 29999;

    /** The microphone could not be opened. */
    public static final int ERROR_AUDIO_RECORD = 20006;

    /** The recording could not be saved. */

    public static final int ERROR_FILE_ACCESS = 20010;

    private ErrorCode() {
    }
}
