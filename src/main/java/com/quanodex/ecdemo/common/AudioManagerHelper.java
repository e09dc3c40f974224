/*
 * Hands out one shared helper that gets the AudioManager system service from the application
 * context on first request and returns that same instance afterwards.
 */
package com.quanodex.ecdemo.common;

import android.content.Context;
import android.media.AudioManager;

import com.quanodex.platform.work.ManagerApplication;

/**
 * 音频管理类
 */
public class AudioManagerHelper {

    private static AudioManagerHelper instance;
    private AudioManager audioManager = null;

    private AudioManagerHelper(){

    }

    public static AudioManagerHelper getInstance(){
        if (instance == null)
            instance = new AudioManagerHelper();
        return instance;
    }

    public final AudioManager getAudioManager(){
        // The service is looked up once and then reused for every later call.
        if (audioManager == null){
            audioManager = (AudioManager) ManagerApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }
}
