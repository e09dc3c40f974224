/*
 * Copies the three views that StudentSlidingMenuListAc reads from its inflated layout into that
 * object's fields, and clears them again. bind looks each view up by resource id and casts it to
 * the field's type; unbind sets the same three fields to null.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.R;

// Generated code from Butter Knife. Do not modify!
public class StudentSlidingMenuListAc$$ViewBinder<T extends com.quanodex.platform.work.frg.studentmanager.StudentSlidingMenuListAc> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.listView1, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView1, "field 'listView'");
  }

  /**
   * Clears only the references; the views themselves and their listeners are left as they are.
   */
  @Override public void unbind(T target) {
    target.progressActivity = null;
    target.ctb_btn_back = null;
    target.listView = null;
  }
}
