/*
 * Binds three required views from the source by id and casts them into the target page's fields,
 * and unbind nulls those same fields.
 */
package com.quanodex.platform.work.frg.newcontract;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.R;

public class ContractSlidingMenuListAc$$ViewBinder<T extends ContractSlidingMenuListAc> implements ButterKnife.ViewBinder<T> {

    @Override
    @SuppressWarnings("unchecked")
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.progressActivity = (ProgressActivity) finder.castView((View) finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'"), R.id.progressActivity, "field 'progressActivity'");
        target.ctb_btn_back = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'"), R.id.ctb_btn_back, "field 'ctb_btn_back'");
        // The listView field is bound to the view with id listView1.
        target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listView1, "field 'listView'"), R.id.listView1, "field 'listView'");
    }

    /**
     * Nulls the bound fields so the page no longer holds the views after unbinding.
     */
    @Override public void unbind(T target) {
        target.progressActivity = null;
        target.ctb_btn_back = null;
        target.listView = null;
    }
}
