/*
 * Connects the view fields of a ConversionListFragmentVu to views found by id in a source, and
 * releases them again. ButterKnife.bind uses bind to fill all five fields in one pass. Four of
 * them are cast to their declared widget types. unbind sets the same five fields to null so the
 * target no longer holds the views.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.baishi.work.R;

public class ConversionListFragmentVu$$ViewBinder<T extends com.quanodex.ecdemo.fragmentvu.ConversionListFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description if the id is absent. castView
        // then converts the found view to the field's declared type, here a ListView.
        target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.main_chatting_lv, "field 'mListView'"), R.id.main_chatting_lv, "field 'mListView'");
        target.progressActivity = finder.castView((View) finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'"), R.id.progressActivity, "field 'progressActivity'");
        target.mBannerView = finder.castView((View) finder.findRequiredView(source, R.id.netwarnbannerview, "field 'mBannerView'"), R.id.netwarnbannerview, "field 'mBannerView'");
        // mEmptyView is declared as a plain View, so the found view is assigned as is, without a
        // castView step.
        target.mEmptyView = finder.findRequiredView(source, R.id.empty_conversation_tv, "field 'mEmptyView'");
        target.searchLayout = finder.castView((View) finder.findRequiredView(source, R.id.search_layout, "field 'searchLayout'"), R.id.search_layout, "field 'searchLayout'");
    }

    @Override
    public void unbind(T target) {
        // Each field set in bind is cleared here, so the target keeps no references to the
        // inflated hierarchy after unbinding.
        target.mListView = null;
        target.progressActivity = null;
        target.mBannerView = null;
        target.mEmptyView = null;
        target.searchLayout = null;
    }
}
