/*
 * Binds the seven views of SubSecriberManagerFragmentVu's layout to its fields and clears them
 * again. bind looks up each id under the given source with findRequiredView, which throws if the
 * view is missing, and casts it to the field's declared type; a wrong type fails at the cast.
 * unbind nulls the same seven fields, including the package-private mTvLocationCustomer alongside
 * the public ones.
 */
package com.quanodex.platform.work.vu.subsecribermanager;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class SubSecriberManagerFragmentVu$$ViewBinder<T extends SubSecriberManagerFragmentVu> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The quoted text only names the field in the error message when lookup or cast fails.
        target.slidingMenuView = finder.castView(finder.findRequiredView(source, R.id.slidingmenuview, "field 'slidingMenuView'"), R.id.slidingmenuview, "field 'slidingMenuView'");
        target.saixuan = finder.castView(finder.findRequiredView(source, R.id.saixuan, "field 'saixuan'"), R.id.saixuan, "field 'saixuan'");
        target.tvEditSearch = finder.castView(finder.findRequiredView(source, R.id.tv_edit_search, "field 'tvEditSearch'"), R.id.tv_edit_search, "field 'tvEditSearch'");
        target.searchEdit = finder.castView(finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'"), R.id.search_edit, "field 'searchEdit'");
        target.tabs = finder.castView(finder.findRequiredView(source, R.id.tabs, "field 'tabs'"), R.id.tabs, "field 'tabs'");
        target.viewpager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
        target.mTvLocationCustomer = finder.castView(finder.findRequiredView(source, R.id.tv_location_customer, "field 'mTvLocationCustomer'"), R.id.tv_location_customer, "field 'mTvLocationCustomer'");
    }

    @Override
    public void unbind(T target) {
        // Mirrors bind field for field, so adding a bound view means editing both methods.
        target.slidingMenuView = null;
        target.saixuan = null;
        target.tvEditSearch = null;
        target.searchEdit = null;
        target.tabs = null;
        target.viewpager = null;
        target.mTvLocationCustomer = null;
    }
}
