package com.quanodex.platform.work.webview.entity;

/**
 * A recording for the page (nativeVoiceDataCallback): the audio as base64, its path, length in
 * seconds, the page's callback id and the dictated text ("" when only recorded).
 */
public class VoiceEntity {
    private String voiceData;
    private String voicePath;
    private String duration;
    private String callbackId;
    private String text;

    public VoiceEntity(String voiceData, String voicePath, String duration, String callbackId, String text) {
        this.voiceData = voiceData;
        this.voicePath = voicePath;
        this.duration = duration;
        this.callbackId = callbackId;
        this.text = text;
    }
}
