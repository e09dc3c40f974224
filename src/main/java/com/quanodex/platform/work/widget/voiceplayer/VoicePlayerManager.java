package com.quanodex.platform.work.widget.voiceplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.Toast;

import com.quanodex.platform.work.R;

/**
 * Plays one voice at a time through a single MediaPlayer and shows it on the VoicePlayerView it was
 * started from. Starting another voice stops the current one; starting the one that plays again
 * stops it.
 */
public class VoicePlayerManager {

    /**
     * onPlayStart is called when a voice starts (including while it loads), onPlayStop when it
     * ends, is stopped or fails.
     */
    public interface PlayStateListener {
        void onPlayStart();

        void onPlayStop();
    }

    private static VoicePlayerManager instance;

    public static synchronized VoicePlayerManager getInstance() {
        if (instance == null) {
            instance = new VoicePlayerManager();
        }
        return instance;
    }

    private MediaPlayer mediaPlayer;
    private boolean playing;
    private VoicePlayerView playingView;
    private PlayStateListener listener;

    private VoicePlayerManager() {
    }

    public void play(Context context, String url, VoicePlayerView view) {
        play(context, url, view, null);
    }

    /**
     * url is a web address or a local file path; listener may be null.
     */
    public void play(final Context context, String url, VoicePlayerView view, PlayStateListener listener) {
        boolean sameView = playing && playingView == view;
        stop();
        if (sameView) {
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        this.playingView = view;
        this.listener = listener;
        this.playing = true;
        showPlaying(view);
        if (listener != null) {
            listener.onPlayStart();
        }
        final Context appContext = context.getApplicationContext();
        try {
            mediaPlayer.setDataSource(appContext, Uri.parse(url));
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stop();
                    Toast.makeText(appContext, R.string.voice_player_failed, Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
            Toast.makeText(appContext, R.string.voice_player_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Stops the voice that plays, if any, and tells its view and listener.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        if (playing) {
            playing = false;
            VoicePlayerView view = playingView;
            PlayStateListener stateListener = listener;
            playingView = null;
            listener = null;
            if (view != null) {
                showStopped(view);
            }
            if (stateListener != null) {
                stateListener.onPlayStop();
            }
        }
    }

    /**
     * Stops and frees the player; the next play creates a new one.
     */
    public void release() {
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void showPlaying(VoicePlayerView view) {
        view.setPlaying(true);
    }

    public void showStopped(VoicePlayerView view) {
        view.setPlaying(false);
    }
}
