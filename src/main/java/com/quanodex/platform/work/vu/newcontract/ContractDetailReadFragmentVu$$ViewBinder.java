/*
 * Binds the two title-bar TextViews of a ContractDetailReadFragmentVu target by id and clears them
 * again. For each field, bind looks the id up in the source with findRequiredView, then castView
 * converts the view to the field's type.
 */
package com.quanodex.platform.work.vu.newcontract;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class ContractDetailReadFragmentVu$$ViewBinder<T extends ContractDetailReadFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View ctb_btn_back = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
        target.ctb_btn_back = finder.castView(ctb_btn_back, R.id.ctb_btn_back, "field 'ctb_btn_back'");
        View ctb_title_label = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctb_title_label'");
        target.ctb_title_label = finder.castView(ctb_title_label, R.id.ctb_title_label, "field 'ctb_title_label'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields drops the target's references to the old view tree once that tree is
        // discarded.
        target.ctb_btn_back = null;
        target.ctb_title_label = null;
    }
}
