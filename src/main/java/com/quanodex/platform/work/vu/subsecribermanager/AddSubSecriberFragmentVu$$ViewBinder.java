/*
 * Connects the annotated view fields of AddSubSecriberFragmentVu to views in an inflated layout.
 * bind looks up each id in source, casts the view to the field's type and assigns it to the
 * target; unbind sets the same fields back to null. Each field is assigned in its own
 * lookup-and-cast step.
 */
package com.quanodex.platform.work.vu.subsecribermanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class AddSubSecriberFragmentVu$$ViewBinder<T extends AddSubSecriberFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is absent from source,
        // so every bound id must exist in the layout being bound.
        view = (View) finder.findRequiredView(source, R.id.bitian_listview, "field 'bitianListview'");
        target.bitianListview = (ListView) finder.castView(view, R.id.bitian_listview, "field 'bitianListview'");
        view = (View) finder.findRequiredView(source, R.id.xuantian_listview, "field 'xuantianListview'");
        target.xuantianListview = (ListView) finder.castView(view, R.id.xuantian_listview, "field 'xuantianListview'");
        view = (View) finder.findRequiredView(source, R.id.xuantian_container, "field 'xuantianContainer'");
        target.xuantianContainer = (LinearLayout) finder.castView(view, R.id.xuantian_container, "field 'xuantianContainer'");
        view = (View) finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
        target.arrow = (ImageView) finder.castView(view, R.id.arrow, "field 'arrow'");
        view = (View) finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctbBtnBack'");
        target.ctbBtnBack = (TextView) finder.castView(view, R.id.ctb_btn_back, "field 'ctbBtnBack'");
        view = (View) finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctbTitleLabel'");
        target.ctbTitleLabel = (TextView) finder.castView(view, R.id.ctb_title_label, "field 'ctbTitleLabel'");
        view = (View) finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctbBtnFunc'");
        target.ctbBtnFunc = (TextView) finder.castView(view, R.id.ctb_btn_func, "field 'ctbBtnFunc'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the views be released once the screen is gone; the fields
        // must not be used after this call.
        target.bitianListview = null;
        target.xuantianListview = null;
        target.xuantianContainer = null;
        target.arrow = null;
        target.ctbBtnBack = null;
        target.ctbTitleLabel = null;
        target.ctbBtnFunc = null;
    }
}
