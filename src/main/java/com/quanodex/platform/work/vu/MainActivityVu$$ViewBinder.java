/*
 * Binds MainActivityVu's tab container and view pager by id under source, and nulls both in
 * unbind.
 */
package com.quanodex.platform.work.vu;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class MainActivityVu$$ViewBinder<T extends MainActivityVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup throws when its id is absent from the inflated layout, so both views are
    // required.
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tb_container'");
    target.tb_container = finder.castView(view, R.id.tabLayout, "field 'tb_container'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.tb_container = null;
    target.mViewPager = null;
  }
}
