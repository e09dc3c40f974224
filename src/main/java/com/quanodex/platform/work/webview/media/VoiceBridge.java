/*
 * Bridges a web page's voice features to two recording paths: a plain AudioRecorder and the
 * VoiceInput speech recognizer, which records and also returns text. The recognizing flag
 * remembers which one was started last, and stopRecording, deleteRecording and onDestroy act on
 * that one. stopRecording stores the page's callback id; the finished file then arrives through
 * recorderListener or through the recognizer's final result. It is renamed, base64 encoded and
 * passed to nativeVoiceDataCallback on the UI thread, after which the id is cleared. A single
 * reusable MediaPlayer plays, pauses and stops recordings and tells the page when playback ends.
 */
package com.quanodex.platform.work.webview.media;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.AudioRecorder;
import com.quanodex.platform.work.utils.FileUtils;
import com.quanodex.platform.work.utils.VoiceInput;
import com.quanodex.platform.work.webview.entity.VoiceEntity;

import java.io.File;
import java.io.IOException;

/**
 * 语音相关js接口
 */

public class VoiceBridge implements WebFileHandler {
    private Activity activity;
    private WebView webView;
    /**
     * The same key is used to start either recorder and to look up its file path, so starting,
     * sending and deleting all refer to the same recording.
     */
    private final String recorderKey = "courseCommentRecorder";
    /**
     * Null when nothing is loaded; it is released and nulled on completion, stop, I/O error and
     * destroy.
     */
    private MediaPlayer player;
    /**
     * Set by stopRecording; results are sent only while it is non-null, and it is cleared after
     * sending or when recording fails.
     */
    private String callbackId;
    private AudioRecorder.RecordCallback recorderListener = new AudioRecorder.RecordCallback() {
        @Override
        public void onRecordFinished(final String time, String filePath) {
            if (callbackId != null) {
                // The target path is looked up by the callback id rather than recorderKey, so each
                // finished recording is moved to a file tied to its request.
                final String newFilePath = recorder.getAudioPath(callbackId);
                File file = new File(filePath);
                if (file.exists()) {
                    file.renameTo(new File(newFilePath));
                }
                // Reading, encoding and loadUrl run on the UI thread; callbackId is read again
                // inside run, not captured here.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        String base64Data = Base64.encodeToString(FileUtils.readBytes(newFilePath), Base64.NO_WRAP);
                        VoiceEntity voiceEntity = new VoiceEntity(base64Data, newFilePath, time, callbackId, "");
                        final String eval = AppUtils.buildJsCall("nativeVoiceDataCallback", voiceEntity);
                        webView.loadUrl(eval);
                        callbackId = null;
                    }
                });
            }
        }

        @Override
        public void onRecordFailed() {
            ToastUtil.show(R.string.voice_recorder_failed);
            callbackId = null;
        }
    };
    private AudioRecorder recorder;
    private boolean recognizing;

    public VoiceBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        // recognizerListener is declared below but is already set here, because field initializers
        // run before the constructor body.
        VoiceInput.getInstance().init(activity.getApplicationContext(), recognizerListener);
    }

    private void onRecognizeResult(RecognizerResult recognizerResult, boolean isLast) {
        String text = VoiceInput.getInstance().parseResult(recognizerResult).toString();
        // Intermediate results are parsed but discarded; only the final result triggers sending,
        // with that result's text.
        if (isLast) {
            finishRecording(text);
        }
    }

    //识别结束后发送录音
    private void finishRecording(final String text) {
        String filePath = VoiceInput.getInstance().getAudioPath(recorderKey);
        MediaPlayer temp = MediaPlayer.create(activity, Uri.parse(filePath));
        if (temp != null) {
            // Gives tenths of a second: 12345 ms becomes 123, then "12.3". If MediaPlayer.create
            // fails and returns null, nothing is sent and callbackId stays set.
            int duration = (temp.getDuration() / 100);
            String newDuration = String.valueOf(duration / 10.0);
            sendRecordedVoice(newDuration, filePath, text);
            temp.release();
        }
    }

    private VoiceInput.RecognizerCallback recognizerListener = new VoiceInput.RecognizerCallback() {

        @Override
        public void onError(SpeechError error) {
            // Only this error code still sends the recording, with empty text; any other error
            // sends nothing.
            if (error.getErrorCode() == 10118) {
                finishRecording("");
            }
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            onRecognizeResult(result, isLast);
        }
    };

    //发送录音数据到页面
    private void sendRecordedVoice(final String duration, String filePath, final String text) {
        // Without a callback id from stopRecording, the recognized text and file are dropped.
        if (callbackId != null) {
            final String newFilePath = VoiceInput.getInstance().getAudioPath(recorderKey);
            File file = new File(filePath);
            if (file.exists()) {
                file.renameTo(new File(newFilePath));
            }
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String base64Data = Base64.encodeToString(FileUtils.readBytes(newFilePath), Base64.NO_WRAP);
                    VoiceEntity voiceEntity = new VoiceEntity(base64Data, newFilePath, duration, callbackId, text);
                    final String eval = AppUtils.buildJsCall("nativeVoiceDataCallback", voiceEntity);
                    webView.loadUrl(eval);
                    callbackId = null;
                }
            });
        }
    }

    //播放录音
    public void playVoice(String filePath) {
        try {
            // A player is created only when none exists, so filePath is read only then. While a
            // player exists, a call just resumes it, and a different file plays only after
            // stopVoice or completion.
            if (player == null) {
                player = new MediaPlayer();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        player.start();
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                player.release();
                                player = null;
                                // The player is released before the page is told, so a playVoice
                                // from the page's handler starts fresh.
                                webView.loadUrl("javascript:nativeVoiceFinishCallbackForAndoid()");
                            }
                        });
                    }
                });
                player.reset();
                player.setDataSource(activity, Uri.parse(filePath));
                // Preparation is synchronous; the prepared listener set above starts playback.
                player.prepare();
            } else if (!player.isPlaying()) {
                player.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show(R.string.voice_player_failed);
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }

    //暂停录音的播放
    public void pauseVoice() {
        if (player != null && player.isPlaying()) {
            // The player is kept, so the next playVoice resumes from the paused position.
            player.pause();
        }
    }

    //停止录音的播放
    public void stopVoice() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }
    //开始语音识别
    //todo paramsString为什么是次参数？
    public void startSpeechRecognition(String paramsString) {
        if (player != null && player.isPlaying()) {
            // Recording cannot start while a recording is playing; only a toast is shown.
            ToastUtil.show("正在播放录音!!");
        } else {
            recognizing = true;
            // Sets recognizing first so that stop, delete and destroy act on VoiceInput instead of
            // the AudioRecorder.
            VoiceInput.getInstance().start(false, new Object[]{recorderKey});
        }
    }

    //开始录音
    public void startRecording(String paramsString) {
        if (player != null && player.isPlaying()) {
            ToastUtil.show("正在播放录音!!");
        } else {
            if (recorder == null) {
                // The recorder is created once and reused for later recordings.
                recorder = new AudioRecorder(recorderListener, activity);
            }
            recognizing = false;
            recorder.start(recorderKey);
        }
    }

    //停止录音
    public void stopRecording(String id, String paramString) {
        // Stored before stopping so the finishing callbacks can attach the page's id to the
        // result.
        callbackId = id;
        // The AudioRecorder is used when it was the last one started; otherwise the speech
        // recognizer is assumed to be the active recorder.
        if (recorder != null && !recognizing) {
            recorder.stopRecording();
        } else {
            VoiceInput.getInstance().stop();
        }
    }
    //删除录音
    public void deleteRecording() {
        try {
            if (recorder != null && !recognizing) {
                // Deletes the file of whichever recorder was started last, as in stopRecording;
                // exceptions are only logged.
                AppUtils.deleteRecursively(recorder.getAudioPath(recorderKey));
            } else {
                AppUtils.deleteRecursively(VoiceInput.getInstance().getAudioPath(recorderKey));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        if (webView != null) {
            // The bridge destroys the WebView it was given, so the page must not be used after
            // this call.
            webView.destroy();
        }
        try {
            // Cleanup follows the same choice as stopRecording: the recorder if it was the last one
            // started, otherwise the recognizer and its recording file.
            if (recorder != null && !recognizing) {
                recorder.cancel();
                AppUtils.deleteRecursively(recorder.getAudioPath(recorderKey));
            } else {
                VoiceInput.getInstance().destroy();
                AppUtils.deleteRecursively(VoiceInput.getInstance().getAudioPath(recorderKey));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
