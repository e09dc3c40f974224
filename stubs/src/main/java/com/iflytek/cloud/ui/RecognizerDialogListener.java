/*
 * Stand-in for the unserved com.iflytek.cloud speech SDK (a cloud dictation service this build
 * cannot reach): the callbacks of RecognizerDialog.
 */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);
}
