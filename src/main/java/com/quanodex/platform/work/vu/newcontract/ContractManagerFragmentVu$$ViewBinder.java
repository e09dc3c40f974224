/*
 * Binds the eight views a ContractManagerFragmentVu uses: title bar, saixuan, search_edit with its
 * tv_edit_search text, the sliding menu, the tab strip and the pager. unbind nulls them again.
 * Each pair of lines finds a view with findRequiredView, which throws an exception naming the
 * field if the id is absent. castView then converts the view to the field's declared type.
 */
package com.quanodex.platform.work.vu.newcontract;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;

public class ContractManagerFragmentVu$$ViewBinder<T extends ContractManagerFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View ctb_btn_back = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
        target.ctb_btn_back = finder.castView(ctb_btn_back, R.id.ctb_btn_back, "field 'ctb_btn_back'");
        View ctb_title_label = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctb_title_label'");
        target.ctb_title_label = finder.castView(ctb_title_label, R.id.ctb_title_label, "field 'ctb_title_label'");
        // saixuan and both search views are looked up in the same source as the title bar. Every
        // bound id must therefore be present in the hierarchy handed to bind.
        View saixuan = finder.findRequiredView(source, R.id.saixuan, "field 'saixuan'");
        target.saixuan = finder.castView(saixuan, R.id.saixuan, "field 'saixuan'");
        View search_edit = finder.findRequiredView(source, R.id.search_edit, "field 'search_edit'");
        target.search_edit = finder.castView(search_edit, R.id.search_edit, "field 'search_edit'");
        View tv_edit_search = finder.findRequiredView(source, R.id.tv_edit_search, "field 'tv_edit_search'");
        target.tv_edit_search = finder.castView(tv_edit_search, R.id.tv_edit_search, "field 'tv_edit_search'");
        View slidingmenuview = finder.findRequiredView(source, R.id.slidingmenuview, "field 'slidingmenuview'");
        target.slidingmenuview = finder.castView(slidingmenuview, R.id.slidingmenuview, "field 'slidingmenuview'");
        View tabs = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = finder.castView(tabs, R.id.tabs, "field 'tabs'");
        View viewpager = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = finder.castView(viewpager, R.id.viewpager, "field 'viewpager'");
    }

    /**
     * Clears every field that bind set, so no view from a discarded layout stays reachable through
     * the target.
     */
    @Override
    public void unbind(T target) {
        target.ctb_btn_back = null;
        target.ctb_title_label = null;
        target.saixuan = null;
        target.search_edit = null;
        target.tv_edit_search = null;
        target.slidingmenuview = null;
        target.tabs = null;
        target.viewpager = null;
    }
}
