/*
 * Binds a member tile's avatar image and name text, found by id in the tile's view, into a
 * CommunicationInfoVu.ViewHolder; both lookups are required, and unbind clears the two fields.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.baishi.work.R;

public class CommunicationInfoVu$ViewHolder$$ViewBinder<T extends CommunicationInfoVu.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_homepage_gv_item, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_homepage_gv_item, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_homepage_gv_item, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_homepage_gv_item, "field 'tv_name'");
  }

  @Override public void unbind(T target) {
    target.iv_head = null;
    target.tv_name = null;
  }
}
