/*
 * Stand-in for the unserved com.buihha.audiorecorder MP3 recorder: records the microphone into
 * the given file with android.media.MediaRecorder. There is no MP3 encoder on the platform, so the
 * file holds AAC audio in an MPEG-4 container (MediaPlayer plays it whatever its extension).
 */
package com.buihha.audiorecorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class Mp3Recorder {

    private final File file;
    private MediaRecorder mediaRecorder;
    private boolean recording;

    /**
     * The second argument is accepted for the callers' sake; MediaRecorder picks its own
     * sample rate.
     */
    public Mp3Recorder(File file, int mode) {
        this.file = file;
    }

    public void start() throws IOException {
        if (recording) {
            return;
        }
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(file.getAbsolutePath());
        mediaRecorder.prepare();
        mediaRecorder.start();
        recording = true;
    }

    /**
     * Ends the recording and finishes the file; a recording too short to hold audio fails with
     * an IOException.
     */
    public void stop() throws IOException {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            throw new IOException("Recording failed", e);
        } finally {
            mediaRecorder.reset();
        }
    }

    public void release() {
        recording = false;
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * The loudest sample since the last call (0..32767), 0 when not recording.
     */
    public int getVolume() {
        return recording ? mediaRecorder.getMaxAmplitude() : 0;
    }
}
