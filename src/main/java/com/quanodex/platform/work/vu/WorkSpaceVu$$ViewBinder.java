/*
 * Binds WorkSpaceVu's three title-bar text views and its workspace list by id, and nulls all four
 * in unbind.
 */
package com.quanodex.platform.work.vu;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class WorkSpaceVu$$ViewBinder<T extends WorkSpaceVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when an id is missing, so the title bar and the list must both be
    // inflated under source before binding; castView then casts each view to its field's type.
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'tv_back'");
    target.tv_back = finder.castView(view, R.id.ctb_btn_back, "field 'tv_back'");
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.ctb_title_label, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.ctb_btn_func, "field 'tv_func'");
    target.tv_func = finder.castView(view, R.id.ctb_btn_func, "field 'tv_func'");
    view = finder.findRequiredView(source, R.id.lv_workspace_layout, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_workspace_layout, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.tv_back = null;
    target.tv_title = null;
    target.tv_func = null;
    target.listView = null;
  }
}
