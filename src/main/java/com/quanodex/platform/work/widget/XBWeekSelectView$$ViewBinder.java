/*
 * Binds the four views of XBWeekSelectView: each is found by id in source, cast to its field's
 * type and stored on the target. unbind clears the same fields.
 */
package com.quanodex.platform.work.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class XBWeekSelectView$$ViewBinder<T extends XBWeekSelectView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and its message carries the quoted field name.
    view = finder.findRequiredView(source, R.id.btn_left, "field 'leftButton'");
    target.leftButton = finder.castView(view, R.id.btn_left, "field 'leftButton'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'rightButton'");
    target.rightButton = finder.castView(view, R.id.btn_right, "field 'rightButton'");
    view = finder.findRequiredView(source, R.id.tv_course_begin_time, "field 'startWeek'");
    target.startWeek = finder.castView(view, R.id.tv_course_begin_time, "field 'startWeek'");
    view = finder.findRequiredView(source, R.id.tv_course_end_time, "field 'endWeek'");
    target.endWeek = finder.castView(view, R.id.tv_course_end_time, "field 'endWeek'");
  }

  @Override
  public void unbind(T target) {
    // Once these fields are nulled, the target must not use them until it is bound again.
    target.leftButton = null;
    target.rightButton = null;
    target.startWeek = null;
    target.endWeek = null;
  }
}
