package com.quanodex.platform.work.entity;

import android.net.Uri;

/**
 * Client-side: one recorded voice clip of the voice editor and its length as shown.
 */
public class VoiceEntity {
    private Uri voicePath;
    private String voiceTime;

    public VoiceEntity(Uri voicePath, String voiceTime) {
        this.voicePath = voicePath;
        this.voiceTime = voiceTime;
    }

    public Uri getVoicePath() {
        return voicePath;
    }

    public String getVoiceTime() {
        return voiceTime;
    }
}
