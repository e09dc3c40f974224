/*
 * Binds XBCommonListFragmentVu's empty-tips layout and pull-to-refresh list by id, and nulls both
 * in unbind.
 */
package com.quanodex.platform.work.vu;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class XBCommonListFragmentVu$$ViewBinder<T extends XBCommonListFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Both lookups are required, so binding throws if either id is missing under source.
    view = finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'emptyTipsLinearlayout'");
    target.emptyTipsLinearlayout = finder.castView(view, R.id.empty_tips_linearlayout, "field 'emptyTipsLinearlayout'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.emptyTipsLinearlayout = null;
    target.listview = null;
  }
}
