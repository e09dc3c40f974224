/*
 * Binds the five fields of MVoicePanleViewHolder to views in the voice keyboard layout and sets
 * them back to null in unbind; it runs when the holder's constructor binds a root view. Each id is
 * required, so that layout must contain all five.
 */
package com.quanodex.platform.work.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class EvaluateInputPanle$MVoicePanleViewHolder$$ViewBinder<T extends com.quanodex.platform.work.widget.EvaluateInputPanle.MVoicePanleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_mask, "field 'left_mask'");
    target.left_mask = finder.castView(view, R.id.left_mask, "field 'left_mask'");
    view = finder.findRequiredView(source, R.id.right_mask, "field 'right_mask'");
    target.right_mask = finder.castView(view, R.id.right_mask, "field 'right_mask'");
    // The voice_rcd_hint_anim view goes into the field named time, which the panel's timer uses
    // for the elapsed recording time and the press hint.
    view = finder.findRequiredView(source, R.id.voice_rcd_hint_anim, "field 'time'");
    target.time = finder.castView(view, R.id.voice_rcd_hint_anim, "field 'time'");
    view = finder.findRequiredView(source, R.id.voice_record_bt, "field 'voiceButton'");
    target.voiceButton = finder.castView(view, R.id.voice_record_bt, "field 'voiceButton'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
  }

  @Override public void unbind(T target) {
    target.left_mask = null;
    target.right_mask = null;
    target.time = null;
    target.voiceButton = null;
    target.tv_cancel = null;
  }
}
