/*
 * Wires the ten view fields of an EvaluateInputFragmentVu to views found by id under a source, and
 * clears them again on unbind. bind looks up each id, casts the found view to the field's declared
 * type and stores it, and unbind sets the same fields back to null. bind can only succeed once
 * every listed id exists under source.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class EvaluateInputFragmentVu$$ViewBinder<T extends EvaluateInputFragmentVu> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description in its error when the id is
   * absent. castView fails the same way when the view's type differs from the field's. So one
   * absent or mistyped view stops binding part way, and the fields assigned before it stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancelBtn, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.cancelBtn, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.title, "field 'btnTitleLabel'");
    target.btnTitleLabel = finder.castView(view, R.id.title, "field 'btnTitleLabel'");
    view = finder.findRequiredView(source, R.id.sendButton, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.sendButton, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.edittext, "field 'edittext'");
    target.edittext = finder.castView(view, R.id.edittext, "field 'edittext'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctbBtnBack'");
    target.ctbBtnBack = finder.castView(view, R.id.ctb_btn_back, "field 'ctbBtnBack'");
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctbTitleLabel'");
    target.ctbTitleLabel = finder.castView(view, R.id.ctb_title_label, "field 'ctbTitleLabel'");
    view = finder.findRequiredView(source, R.id.text_panel_ll, "field 'evaluatePanle'");
    target.evaluatePanle = finder.castView(view, R.id.text_panel_ll, "field 'evaluatePanle'");
    view = finder.findRequiredView(source, R.id.id_voice_player_layout, "field 'voicePlayerView'");
    target.voicePlayerView = finder.castView(view, R.id.id_voice_player_layout, "field 'voicePlayerView'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  /**
   * Nulling every bound field drops the target's references to the view tree, so it no longer
   * points at discarded views.
   */
  @Override public void unbind(T target) {
    target.btnCancel = null;
    target.btnTitleLabel = null;
    target.btnSend = null;
    target.edittext = null;
    target.ctbBtnBack = null;
    target.ctbTitleLabel = null;
    target.evaluatePanle = null;
    target.voicePlayerView = null;
    target.recyclerview = null;
    target.root = null;
  }
}
