/*
 * Binds the five @Bind fields of StudentManagerFragmentVu to views found by id under source, and
 * clears them again in unbind. findRequiredView fails with the given field description when an id
 * is absent. castView casts to the field's declared type, so the bound layout must hold all five
 * ids with matching view classes.
 */
package com.quanodex.platform.work.view.studentmanger;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;

public class StudentManagerFragmentVu$$ViewBinder<T extends StudentManagerFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_edit, "field 'search'");
        target.search = finder.castView(view, R.id.search_edit, "field 'search'");
        view = finder.findRequiredView(source, R.id.slidingmenuview, "field 'slidingMenuView'");
        target.slidingMenuView = finder.castView(view, R.id.slidingmenuview, "field 'slidingMenuView'");
        view = finder.findRequiredView(source, R.id.saixuan, "field 'saixuan'");
        target.saixuan = finder.castView(view, R.id.saixuan, "field 'saixuan'");
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the target release its views after teardown; the fields
        // stay null until bind runs again.
        target.search = null;
        target.slidingMenuView = null;
        target.saixuan = null;
        target.tabs = null;
        target.viewpager = null;
    }
}
