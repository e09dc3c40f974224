package com.quanodex.platform.work.inter;

/**
 * What a voice input panel asks its screen to do.
 */
public interface VoiceEditController {

    void onStartRecord();

    void onStopRecord();

    void onSubmit(String content);
}
