/*
 * Wires the manager screen's search row, the three title-bar text views and the ViewPager into an
 * ArriveLeaveSchoolManagerVu. bind looks up and casts each one by id. unbind clears all five
 * fields.
 */
package com.quanodex.platform.work.vu.schoolmanager;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class ArriveLeaveSchoolManagerVu$$ViewBinder<T extends ArriveLeaveSchoolManagerVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_edit, "field 'search_edit'");
    target.search_edit = (LinearLayout) finder.castView(view, R.id.search_edit, "field 'search_edit'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = (TextView) finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctb_title_label'");
    target.ctb_title_label = (TextView) finder.castView(view, R.id.ctb_title_label, "field 'ctb_title_label'");
    view = finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctb_btn_func'");
    target.ctb_btn_func = (TextView) finder.castView(view, R.id.ctb_btn_func, "field 'ctb_btn_func'");
    // The field is named vp but is bound from the vp_container id, so the field name and the id
    // differ here.
    view = finder.findRequiredView(source, R.id.vp_container, "field 'vp'");
    target.vp = (ViewPager) finder.castView(view, R.id.vp_container, "field 'vp'");
  }

  /**
   * After this runs, the target's view fields are null and must not be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.search_edit = null;
    target.ctb_btn_back = null;
    target.ctb_title_label = null;
    target.ctb_btn_func = null;
    target.vp = null;
  }
}
