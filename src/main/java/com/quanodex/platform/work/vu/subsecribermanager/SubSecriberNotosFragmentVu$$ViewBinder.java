/*
 * Connects the seven annotated widget fields of the follow-up view to views in its inflated
 * layout, and later clears them. bind looks up each required view by resource id in the given
 * source and casts it to the field's type. unbind sets the same fields back to null so the target
 * stops holding those views. bind can only succeed once the layout holding these ids exists; the
 * view class calls it right after inflating its stub.
 */
package com.quanodex.platform.work.vu.subsecribermanager;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class SubSecriberNotosFragmentVu$$ViewBinder<T extends SubSecriberNotosFragmentVu> implements ButterKnife.ViewBinder<T>{
    /**
     * findRequiredView fails with the quoted field description when an id is missing from source,
     * so a layout without one of these ids stops binding instead of leaving a null field. The
     * iv_start_voice field is looked up under R.id.iv_select_voice.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.voiceEditBottomLayout = finder.castView((View) finder.findRequiredView(source, R.id.voice_layout, "field 'voiceEditBottomLayout'"), R.id.voice_layout, "field 'voiceEditBottomLayout'");
        target.current_follow_type_icon = finder.castView((View) finder.findRequiredView(source, R.id.current_follow_type_icon, "field 'current_follow_type_icon'"), R.id.current_follow_type_icon, "field 'current_follow_type_icon'");
        target.next_follow_type_icon = finder.castView((View) finder.findRequiredView(source, R.id.next_follow_type_icon, "field 'next_follow_type_icon'"), R.id.next_follow_type_icon, "field 'next_follow_type_icon'");
        target.current_follow_type_text = finder.castView((View) finder.findRequiredView(source, R.id.current_follow_type_text, "field 'current_follow_type_text'"), R.id.current_follow_type_text, "field 'current_follow_type_text'");
        target.iv_next_follow = finder.castView((View) finder.findRequiredView(source, R.id.iv_next_follow, "field 'iv_next_follow'"), R.id.iv_next_follow, "field 'iv_next_follow'");
        target.iv_start_voice = finder.castView((View) finder.findRequiredView(source, R.id.iv_select_voice, "field 'iv_start_voice'"), R.id.iv_select_voice, "field 'iv_start_voice'");
        target.iv_select_image = finder.castView((View) finder.findRequiredView(source, R.id.iv_select_image, "field 'iv_select_image'"), R.id.iv_select_image, "field 'iv_select_image'");
    }

    /**
     * Clears exactly the fields bind assigns, so any field added to bind needs a matching null
     * here.
     */
    @Override
    public void unbind(T target) {
        target.voiceEditBottomLayout = null;
        target.current_follow_type_icon = null;
        target.next_follow_type_icon = null;
        target.current_follow_type_text = null;
        target.iv_next_follow = null;
        target.iv_start_voice = null;
        target.iv_select_image = null;
    }

}
