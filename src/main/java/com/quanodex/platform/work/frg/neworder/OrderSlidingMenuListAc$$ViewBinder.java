/*
 * Binds three views of OrderSlidingMenuListAc: bind finds each required view by id and casts it
 * into the target's field, and unbind sets the same three fields back to null.
 */
package com.quanodex.platform.work.frg.neworder;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class OrderSlidingMenuListAc$$ViewBinder<T extends OrderSlidingMenuListAc> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.progressActivity = finder.castView((View) finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'"), R.id.progressActivity, "field 'progressActivity'");
        target.ctb_btn_back = finder.castView((View) finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'"), R.id.ctb_btn_back, "field 'ctb_btn_back'");
        // The field name and the id differ: listView is read from listView1.
        target.listView = finder.castView((View) finder.findRequiredView(source, R.id.listView1, "field 'listView'"), R.id.listView1, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        target.progressActivity = null;
        target.ctb_btn_back = null;
        target.listView = null;
    }
}
