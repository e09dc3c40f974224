/*
 * Stand-in for the unserved com.iflytek.cloud speech SDK (a cloud dictation service this build
 * cannot reach): the dictation recognizer. While listening it records the microphone with the
 * platform's android.media.AudioRecord (16 kHz, 16-bit mono) until stopListening, or for at most
 * 60 s of speech, and saves the recording as a WAV file at ASR_AUDIO_PATH when that is set.
 * With no service to send the audio to, nothing is recognized: the recording ends (on the main
 * thread) with onEndOfSpeech and one last result that holds no words.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static final int SAMPLE_RATE = 16000;
    private static final int MAX_SPEECH_BYTES = SAMPLE_RATE * 2 * 60;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private volatile boolean listening;
    /** Counts the sessions, so a cancelled one reports nothing. */
    private volatile int session;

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
     * Starts recording; ErrorCode.ERROR_AUDIO_RECORD when the microphone can't be opened.
     */
    public int startListening(final RecognizerListener listener) {
        cancel();
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 1280);
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            record.startRecording();
        } catch (RuntimeException e) {
            return ErrorCode.ERROR_AUDIO_RECORD;
        }
        listening = true;
        final int current = ++session;
        final String path = parameters.get(SpeechConstant.ASR_AUDIO_PATH);
        final byte[] buffer = new byte[bufferSize];
        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream pcm = new ByteArrayOutputStream();
                while (listening && session == current && pcm.size() < MAX_SPEECH_BYTES) {
                    int read = record.read(buffer, 0, Math.min(buffer.length, MAX_SPEECH_BYTES - pcm.size()));
                    if (read < 0) {
                        break;
                    }
                    if (read > 0) {
                        pcm.write(buffer, 0, read);
                        report(current, listener, volumeOf(buffer, read));
                    }
                }
                record.stop();
                record.release();
                boolean saved = path == null || save(path, pcm.toByteArray());
                finish(current, listener, saved);
            }
        }).start();
        return ErrorCode.SUCCESS;
    }

    private void report(final int current, final RecognizerListener listener, final int volume) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session == current && listening && listener != null) {
                    listener.onVolumeChanged(volume, null);
                }
            }
        });
    }

    private void finish(final int current, final RecognizerListener listener, final boolean saved) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session != current) {
                    return;
                }
                listening = false;
                if (listener == null) {
                    return;
                }
                listener.onEndOfSpeech();
                if (saved) {
                    listener.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[]}"), true);
                } else {
                    listener.onError(new SpeechError(ErrorCode.ERROR_FILE_ACCESS, "录音文件保存失败"));
                }
            }
        });
    }

    /** The loudest sample of the chunk on the SDK's 0..30 scale. */
    private static int volumeOf(byte[] buffer, int length) {
        ByteBuffer samples = ByteBuffer.wrap(buffer, 0, length).order(ByteOrder.LITTLE_ENDIAN);
        int peak = 0;
        while (samples.remaining() >= 2) {
            peak = Math.max(peak, Math.abs(samples.getShort()));
        }
        return peak * 30 / 32768;
    }

    /** Writes the PCM samples as a WAV file (RIFF header, then the data), making its folder. */
    private static boolean save(String path, byte[] pcm) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(pcm.length);
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(header.array());
            out.write(pcm);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Ends the recording; the saved file and the last result follow through the listener.
     */
    public void stopListening() {
        listening = false;
    }

    /**
     * Stops listening without telling the listener anything more.
     */
    public void cancel() {
        session++;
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
