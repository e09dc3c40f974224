/*
 * Connects the three title-bar TextView fields of a CreateGroupChatFragmentVu to views found by
 * id, and clears them again. bind requires all three ids to be present under the source and casts
 * each view to TextView. unbind sets the same fields to null.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.baishi.work.R;

public class CreateGroupChatFragmentVu$$ViewBinder<T extends com.quanodex.ecdemo.fragmentvu.CreateGroupChatFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The description string is used in the failure message if ctb_btn_back cannot be found or
        // cast.
        target.ctb_btn_back = finder.castView((View) finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'"), R.id.ctb_btn_back, "field 'ctb_btn_back'");
        target.ctb_title_label = finder.castView((View) finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctb_title_label'"), R.id.ctb_title_label, "field 'ctb_title_label'");
        target.ctb_btn_func = finder.castView((View) finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctb_btn_func'"), R.id.ctb_btn_func, "field 'ctb_btn_func'");
    }

    @Override
    public void unbind(T target) {
        target.ctb_btn_back = null;
        target.ctb_title_label = null;
        target.ctb_btn_func = null;
    }
}
