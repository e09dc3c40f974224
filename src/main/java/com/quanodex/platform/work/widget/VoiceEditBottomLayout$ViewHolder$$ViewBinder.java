/*
 * Wires the views of VoiceEditBottomLayout's inflated layout into the fields of its ViewHolder,
 * and clears them again. Each view is looked up by resource id under the source object and cast to
 * its field's declared type. The ViewHolder's constructor calls ButterKnife.bind with the
 * enclosing layout, so the layout must already be inflated for every lookup to succeed. unbind
 * sets the same fields back to null, so the holder stops referring to the views.
 */
package com.quanodex.platform.work.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

/**
 * Typed on the holder so that bind and unbind can assign its fields directly; this works for
 * edit_bottom_content, which is package-private, because this class sits in the same package.
 */
public class VoiceEditBottomLayout$ViewHolder$$ViewBinder<T extends VoiceEditBottomLayout.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field follows the same two steps: findRequiredView fails with an error naming the
     * quoted field when the id is absent from source, and castView then converts the view to the
     * field's type. Adding a field to ViewHolder means adding a matching pair here and a null
     * assignment in unbind.
     */
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_subsecriber_notos_content_edit, "field 'contentEdit'");
        target.contentEdit = finder.castView(view, R.id.fragment_subsecriber_notos_content_edit, "field 'contentEdit'");
        view = finder.findRequiredView(source, R.id.button_speak, "field 'button_speak'");
        target.button_speak = finder.castView(view, R.id.button_speak, "field 'button_speak'");
        // The field iv_switch is filled from the id iv_speach; the quoted name in the error text
        // follows the field, not the id.
        view = finder.findRequiredView(source, R.id.iv_speach, "field 'iv_switch'");
        target.iv_switch = finder.castView(view, R.id.iv_speach, "field 'iv_switch'");
        view = finder.findRequiredView(source, R.id.voice_bottom_layout, "field 'voice_bottom_layout'");
        target.voice_bottom_layout = finder.castView(view, R.id.voice_bottom_layout, "field 'voice_bottom_layout'");
        view = finder.findRequiredView(source, R.id.edit_bottom_layout, "field 'edit_bottom_layout'");
        target.edit_bottom_layout = finder.castView(view, R.id.edit_bottom_layout, "field 'edit_bottom_layout'");
        view = finder.findRequiredView(source, R.id.edit_bottom_content, "field 'edit_bottom_content'");
        target.edit_bottom_content = finder.castView(view, R.id.edit_bottom_content, "field 'edit_bottom_content'");
        // The mask field is declared as a plain View, so the found view is assigned without a
        // cast.
        view = finder.findRequiredView(source, R.id.edit_method_mask, "field 'edit_method_mask'");
        target.edit_method_mask = view;
        view = finder.findRequiredView(source, R.id.et_edit_content, "field 'et_edit_content'");
        target.et_edit_content = finder.castView(view, R.id.et_edit_content, "field 'et_edit_content'");
        view = finder.findRequiredView(source, R.id.current_follow_type_icon, "field 'current_follow_type_icon'");
        target.current_follow_type_icon = finder.castView(view, R.id.current_follow_type_icon, "field 'current_follow_type_icon'");
        view = finder.findRequiredView(source, R.id.next_follow_type_icon, "field 'next_follow_type_icon'");
        target.next_follow_type_icon = finder.castView(view, R.id.next_follow_type_icon, "field 'next_follow_type_icon'");
        view = finder.findRequiredView(source, R.id.current_follow_type_text, "field 'current_follow_type_text'");
        target.current_follow_type_text = finder.castView(view, R.id.current_follow_type_text, "field 'current_follow_type_text'");
        view = finder.findRequiredView(source, R.id.edit_submit, "field 'edit_submit'");
        target.edit_submit = finder.castView(view, R.id.edit_submit, "field 'edit_submit'");
        view = finder.findRequiredView(source, R.id.next_follow_type_text, "field 'next_follow_type_text'");
        target.next_follow_type_text = finder.castView(view, R.id.next_follow_type_text, "field 'next_follow_type_text'");
        view = finder.findRequiredView(source, R.id.next_follow_type_time, "field 'next_follow_type_time'");
        target.next_follow_type_time = finder.castView(view, R.id.next_follow_type_time, "field 'next_follow_type_time'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.recycler_image, "field 'imageRecycler'");
        target.imageRecycler = finder.castView(view, R.id.recycler_image, "field 'imageRecycler'");
        view = finder.findRequiredView(source, R.id.recycler_voice, "field 'voiceRecycler'");
        target.voiceRecycler = finder.castView(view, R.id.recycler_voice, "field 'voiceRecycler'");
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
        target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
        view = finder.findRequiredView(source, R.id.iv_select_image, "field 'selectImageView'");
        target.selectImageView = finder.castView(view, R.id.iv_select_image, "field 'selectImageView'");
        view = finder.findRequiredView(source, R.id.iv_select_voice, "field 'recordView'");
        target.recordView = finder.castView(view, R.id.iv_select_voice, "field 'recordView'");
        view = finder.findRequiredView(source, R.id.brl_next_follow, "field 'brlNextFollowView'");
        target.brlNextFollowView = finder.castView(view, R.id.brl_next_follow, "field 'brlNextFollowView'");
    }

    /**
     * Sets each of the 21 fields that bind fills back to null, in the same order.
     */
    @Override public void unbind(T target) {
        target.contentEdit = null;
        target.button_speak = null;
        target.iv_switch = null;
        target.voice_bottom_layout = null;
        target.edit_bottom_layout = null;
        target.edit_bottom_content = null;
        target.edit_method_mask = null;
        target.et_edit_content = null;
        target.current_follow_type_icon = null;
        target.next_follow_type_icon = null;
        target.current_follow_type_text = null;
        target.edit_submit = null;
        target.next_follow_type_text = null;
        target.next_follow_type_time = null;
        target.content = null;
        target.imageRecycler = null;
        target.voiceRecycler = null;
        target.tv_cancel = null;
        target.selectImageView = null;
        target.recordView = null;
        target.brlNextFollowView = null;
    }
}
