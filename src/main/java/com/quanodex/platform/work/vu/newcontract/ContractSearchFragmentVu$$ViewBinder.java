/*
 * Binds the four search-screen views of a ContractSearchFragmentVu, casting each to its field
 * type, and nulls them in unbind. findRequiredView throws if the inflated search layout lacks one
 * of the ids.
 */
package com.quanodex.platform.work.vu.newcontract;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class ContractSearchFragmentVu$$ViewBinder<T extends ContractSearchFragmentVu> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs from ContractSearchFragmentVu's ButterKnife.bind call, which comes after the search
   * layout is inflated, so all four ids should be present.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_edit, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.search_edit, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
    target.searchContent = finder.castView(view, R.id.search_content, "field 'searchContent'");
    view = finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
    target.empty_tips_linearlayout = finder.castView(view, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.mEditText = null;
    target.searchContent = null;
    target.empty_tips_linearlayout = null;
    target.listView = null;
  }
}
