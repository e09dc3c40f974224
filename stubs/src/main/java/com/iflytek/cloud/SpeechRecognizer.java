/*
 * Stand-in for the unserved com.iflytek.cloud speech SDK (a cloud dictation service this build
 * cannot reach): the dictation recognizer. It keeps its parameters and reports listening, but
 * with no service to send audio to, every startListening ends (on the main thread) with
 * onError(ErrorCode.ERROR_NO_SPEECH_SERVICE); no audio is recorded and no text is recognized.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private boolean listening;

    private SpeechRecognizer() {
    }

    /**
     * The InitListener is told ErrorCode.SUCCESS on the main thread.
     */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /**
     * Returns ErrorCode.SUCCESS; the "no speech service" error follows through the listener.
     */
    public int startListening(final RecognizerListener listener) {
        listening = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listening = false;
                if (listener != null) {
                    listener.onError(new SpeechError(ErrorCode.ERROR_NO_SPEECH_SERVICE, "没有可用的语音服务"));
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        listening = false;
    }

    /**
     * Stops listening without telling the listener anything more.
     */
    public void cancel() {
        listening = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isListening() {
        return listening;
    }

    public boolean destroy() {
        cancel();
        parameters.clear();
        return true;
    }
}
