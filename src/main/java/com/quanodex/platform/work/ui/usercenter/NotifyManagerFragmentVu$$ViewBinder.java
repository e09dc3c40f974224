/*
 * Binds the five view fields of NotifyManagerFragmentVu for ButterKnife: bind finds each id under
 * source and casts it to the field's type, and unbind clears the same fields. findRequiredView
 * throws when an id is missing, so every id must exist in the inflated layouts. The quoted field
 * names only feed the error text.
 */
package com.quanodex.platform.work.ui.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class NotifyManagerFragmentVu$$ViewBinder<T extends NotifyManagerFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cb_check_box, "field 'reportSwitcher'");
        target.reportSwitcher = finder.castView(view, R.id.cb_check_box, "field 'reportSwitcher'");
        view = finder.findRequiredView(source, R.id.tv_1, "field 'swticherStatus'");
        target.swticherStatus = finder.castView(view, R.id.tv_1, "field 'swticherStatus'");
        view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctbBtnBack'");
        target.ctbBtnBack = finder.castView(view, R.id.ctb_btn_back, "field 'ctbBtnBack'");
        view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctbTitleLabel'");
        target.ctbTitleLabel = finder.castView(view, R.id.ctb_title_label, "field 'ctbTitleLabel'");
        view = finder.findRequiredView(source, R.id.setting_switch, "field 'notifySetting'");
        target.notifySetting = finder.castView(view, R.id.setting_switch, "field 'notifySetting'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the view references, so the target must not touch them again
        // until bind runs anew.
        target.reportSwitcher = null;
        target.swticherStatus = null;
        target.ctbBtnBack = null;
        target.ctbTitleLabel = null;
        target.notifySetting = null;
    }
}
