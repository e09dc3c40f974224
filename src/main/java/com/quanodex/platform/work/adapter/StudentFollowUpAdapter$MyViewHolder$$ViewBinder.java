/*
 * Looks up the five views of a follow-up row (time, type, name, voice player and content) by id in
 * the inflated row. It casts each to its declared type and stores it in the matching holder field;
 * unbind sets all five back to null.
 */
package com.quanodex.platform.work.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerView;

public class StudentFollowUpAdapter$MyViewHolder$$ViewBinder<T extends StudentFollowUpAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_course_comment_time, "field 'time'");
        target.time = (TextView) finder.castView(view, R.id.item_course_comment_time, "field 'time'");
        view = finder.findRequiredView(source, R.id.item_course_comment_type, "field 'type'");
        target.type = (TextView) finder.castView(view, R.id.item_course_comment_type, "field 'type'");
        view = finder.findRequiredView(source, R.id.item_course_comment_name, "field 'name'");
        target.name = (TextView) finder.castView(view, R.id.item_course_comment_name, "field 'name'");
        // This view is cast to VoicePlayerView, so the layout's view with this id must be that
        // type, or castView fails naming the 'voicePlayerView' field.
        view = finder.findRequiredView(source, R.id.id_voice_player_layout, "field 'voicePlayerView'");
        target.voicePlayerView = (VoicePlayerView) finder.castView(view, R.id.id_voice_player_layout, "field 'voicePlayerView'");
        view = finder.findRequiredView(source, R.id.item_course_comment_content, "field 'content'");
        target.content = (TextView) finder.castView(view, R.id.item_course_comment_content, "field 'content'");
    }

    /**
     * Once this runs, the holder's fields cannot be used until bind fills them again.
     */
    @Override public void unbind(T target) {
        target.time = null;
        target.type = null;
        target.name = null;
        target.voicePlayerView = null;
        target.content = null;
    }
}
