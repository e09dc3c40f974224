package com.quanodex.platform.work.entity;

/**
 * <p>录音类型</p>
 * 1.TEL_RECORD 电话录音
 * 2.VOICE_RECORD 录音
 */
public enum VoiceType {
    /**电话录音**/
    TEL_RECORD("TEL_RECORD"),
    /**录音**/
    VOICE_RECORD("VOICE_RECORD");
    /**
     * Holds the same text as the constant name, so value equals name(). The field is public and
     * not final, so it can be reassigned.
     */
    public String value;
    VoiceType(String value){
        this.value = value;
    }
}
