/*
 * Finds the four views of a recorded-voice row (duration text, delete button, voice frame and play
 * icon) by id. It casts each to its field's type and stores it in the holder; unbind clears them.
 */
package com.quanodex.platform.work.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class VoiceAdapter$VoiceAdapterViewHold$$ViewBinder<T extends VoiceAdapter.VoiceAdapterViewHold> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_voice_time, "field 'mTvVoiceTime'");
        target.mTvVoiceTime = (TextView) finder.castView(view, R.id.tv_voice_time, "field 'mTvVoiceTime'");
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete'");
        target.mTvDelete = (TextView) finder.castView(view, R.id.tv_delete, "field 'mTvDelete'");
        view = finder.findRequiredView(source, R.id.fl_voice, "field 'mFlVoice'");
        target.mFlVoice = (FrameLayout) finder.castView(view, R.id.fl_voice, "field 'mFlVoice'");
        // The adapter later casts this view's background to an AnimationDrawable, so the layout's
        // view with this id must be an ImageView carrying such a background.
        view = finder.findRequiredView(source, R.id.iv_voice_play, "field 'mIvVoicePlay'");
        target.mIvVoicePlay = (ImageView) finder.castView(view, R.id.iv_voice_play, "field 'mIvVoicePlay'");
    }

    @Override public void unbind(T target) {
        target.mTvVoiceTime = null;
        target.mTvDelete = null;
        target.mFlVoice = null;
        target.mIvVoicePlay = null;
    }
}
