/*
 * Stand-in for the unserved com.iflytek.cloud speech SDK (a cloud dictation service this build
 * cannot reach): an error of a dictation, with its code.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
