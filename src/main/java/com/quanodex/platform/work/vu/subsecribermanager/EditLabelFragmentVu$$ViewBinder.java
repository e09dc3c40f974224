/*
 * Binds the five views of EditLabelFragmentVu's layout to its fields and clears them again. bind
 * looks up each id under the given source with findRequiredView, which throws if the view is
 * absent, then casts it to the field's declared type. unbind nulls the same five fields so the
 * target no longer holds the views.
 */
package com.quanodex.platform.work.vu.subsecribermanager;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class EditLabelFragmentVu$$ViewBinder<T extends EditLabelFragmentVu> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The quoted description only names the field in the error message when the id is not
        // found or the cast fails.
        target.mTvNoCustomerLabelTip = finder.castView(finder.findRequiredView(source, R.id.tv_no_customer_label_tip, "field 'mTvNoCustomerLabelTip'"), R.id.tv_no_customer_label_tip, "field 'mTvNoCustomerLabelTip'");
        target.mRecycler = finder.castView(finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'"), R.id.recycler, "field 'mRecycler'");
        target.mFlowLayout = finder.castView(finder.findRequiredView(source, R.id.tfl_flow_layout, "field 'mFlowLayout'"), R.id.tfl_flow_layout, "field 'mFlowLayout'");
        target.mTvNoSelectorLabelTip = finder.castView(finder.findRequiredView(source, R.id.tv_no_selector_label_tip, "field 'mTvNoSelectorLabelTip'"), R.id.tv_no_selector_label_tip, "field 'mTvNoSelectorLabelTip'");
        target.mScrollView = finder.castView(finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'"), R.id.scrollView, "field 'mScrollView'");
    }

    @Override
    public void unbind(T target) {
        // Mirrors bind field for field, so a field added to one method must be added to the other.
        target.mTvNoCustomerLabelTip = null;
        target.mRecycler = null;
        target.mFlowLayout = null;
        target.mTvNoSelectorLabelTip = null;
        target.mScrollView = null;
    }
}
