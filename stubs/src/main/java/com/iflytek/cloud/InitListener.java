/*
 * Stand-in for the unserved com.iflytek.cloud speech SDK (a cloud dictation service this build
 * cannot reach): told when a recognizer has been set up.
 */
package com.iflytek.cloud;

public interface InitListener {

    /**
     * code is ErrorCode.SUCCESS when the recognizer can be used.
     */
    void onInit(int code);
}
