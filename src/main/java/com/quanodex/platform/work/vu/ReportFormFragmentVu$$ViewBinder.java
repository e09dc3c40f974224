/*
 * Binds ReportFormFragmentVu's emptyContent layout by id, throwing if it is absent, and clears it
 * in unbind.
 */
package com.quanodex.platform.work.vu;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class ReportFormFragmentVu$$ViewBinder<T extends ReportFormFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emptyContent, "field 'emptyContent'");
    target.emptyContent = finder.castView(view, R.id.emptyContent, "field 'emptyContent'");
  }

  @Override public void unbind(T target) {
    target.emptyContent = null;
  }
}
