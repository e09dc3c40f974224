/*
 * Connects the three fields of a LinkCustormersFragmentVu to views found by id: the pinned
 * pull-to-refresh list, the letter index view and the empty-contacts text. Each is required and
 * cast to its field's type. unbind sets them to null.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.baishi.work.R;

public class LinkCustormersFragmentVu$$ViewBinder<T extends com.quanodex.ecdemo.fragmentvu.LinkCustormersFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Fails with the quoted description if pinnedPullTorefreshListView is missing or is not
        // the field's type.
        target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.pinnedPullTorefreshListView, "field 'mListView'"), R.id.pinnedPullTorefreshListView, "field 'mListView'");
        target.bladeView = finder.castView((View) finder.findRequiredView(source, R.id.mLetterListView, "field 'bladeView'"), R.id.mLetterListView, "field 'bladeView'");
        target.emptyView = finder.castView((View) finder.findRequiredView(source, R.id.empty_contact_tv, "field 'emptyView'"), R.id.empty_contact_tv, "field 'emptyView'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same three fields that bind set.
        target.mListView = null;
        target.bladeView = null;
        target.emptyView = null;
    }
}
