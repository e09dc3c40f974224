package com.quanodex.platform.work.widget.voiceplayer;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanodex.platform.work.R;

/**
 * Voice message bubble: a play icon and a text (the duration). The clickable bubble sits two
 * levels inside this view, so a click listener finds the player as
 * {@code (VoicePlayerView) v.getParent().getParent()}; the tag set on this view is copied to the
 * bubble, so the listener can also read it from the clicked view. VoicePlayerManager switches the
 * icon between playing and stopped.
 */
public class VoicePlayerView extends LinearLayout {
    private View bubbleView;
    private ImageView iconView;
    private TextView textView;

    public VoicePlayerView(Context context) {
        super(context);
        initView(context);
    }

    public VoicePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoicePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.voice_player_view, this);
        bubbleView = findViewById(R.id.voice_player_bubble);
        iconView = (ImageView) findViewById(R.id.voice_player_icon);
        textView = (TextView) findViewById(R.id.voice_player_text);
        // The tag may have been set before the children existed.
        bubbleView.setTag(getTag());
    }

    public void setOnVoiceClickListener(View.OnClickListener listener) {
        bubbleView.setOnClickListener(listener);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        if (bubbleView != null) {
            bubbleView.setTag(tag);
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    void setPlaying(boolean playing) {
        Drawable current = iconView.getDrawable();
        if (current instanceof AnimationDrawable) {
            ((AnimationDrawable) current).stop();
        }
        iconView.setImageResource(playing ? R.drawable.voice_player_playing : R.drawable.voice_player_idle);
        Drawable icon = iconView.getDrawable();
        if (playing && icon instanceof AnimationDrawable) {
            ((AnimationDrawable) icon).start();
        }
    }
}
