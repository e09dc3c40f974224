/*
 * Connects the tabs and viewpager fields of a LinkContactFragmentVu to views found by id. Both
 * views are required and cast to their field types. unbind nulls both fields.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.baishi.work.R;

public class LinkContactFragmentVu$$ViewBinder<T extends com.quanodex.ecdemo.fragmentvu.LinkContactFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tabs = finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'tabs'"), R.id.tabs, "field 'tabs'");
        target.viewpager = finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
    }

    @Override
    public void unbind(T target) {
        target.tabs = null;
        target.viewpager = null;
    }
}
