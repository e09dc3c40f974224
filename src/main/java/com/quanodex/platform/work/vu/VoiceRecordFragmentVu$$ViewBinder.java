/*
 * Binds VoiceRecordFragmentVu's title label, back button and voice bottom layout by id, and nulls
 * all three in unbind.
 */
package com.quanodex.platform.work.vu;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class VoiceRecordFragmentVu$$ViewBinder<T extends VoiceRecordFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The title-bar ids are looked up under the same source as the content, so both must be
    // reachable from it, or the required lookup throws.
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'title'");
    target.title = finder.castView(view, R.id.ctb_title_label, "field 'title'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'back'");
    target.back = finder.castView(view, R.id.ctb_btn_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.voice_layout, "field 'voiceEditBottomLayout'");
    target.voiceEditBottomLayout = finder.castView(view, R.id.voice_layout, "field 'voiceEditBottomLayout'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.voiceEditBottomLayout = null;
  }
}
