/*
 * Connects the menu page's annotated view fields to the views in its inflated layout and releases
 * them again. bind looks up each id in the source with findRequiredView, then castView converts it
 * to the field's declared type; unbind sets the same ten fields back to null so the page no longer
 * holds the views.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.R;

public class StudentScoreSlidingMainMenuAc$$ViewBinder<T extends StudentScoreSlidingMainMenuAc> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a description naming the field, so a missing id or a view of the wrong
    // type is reported against that field rather than failing silently.
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
    view = finder.findRequiredView(source, R.id.gv_1, "field 'gv_1'");
    target.gv_1 = finder.castView(view, R.id.gv_1, "field 'gv_1'");
    view = finder.findRequiredView(source, R.id.gv_2, "field 'gv_2'");
    target.gv_2 = finder.castView(view, R.id.gv_2, "field 'gv_2'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctb_btn_func'");
    target.ctb_btn_func = finder.castView(view, R.id.ctb_btn_func, "field 'ctb_btn_func'");
    // Field names differ from ids from here on: et_1 and et_2 fill the two exam-date fields,
    // et_edit_content and et_sendmessage the minimum and maximum score fields, and clear_msg the
    // clear-dates link.
    view = finder.findRequiredView(source, R.id.et_1, "field 'transcriptTime1'");
    target.transcriptTime1 = finder.castView(view, R.id.et_1, "field 'transcriptTime1'");
    view = finder.findRequiredView(source, R.id.et_2, "field 'transcriptTime2'");
    target.transcriptTime2 = finder.castView(view, R.id.et_2, "field 'transcriptTime2'");
    view = finder.findRequiredView(source, R.id.et_edit_content, "field 'transcriptResult1'");
    target.transcriptResult1 = finder.castView(view, R.id.et_edit_content, "field 'transcriptResult1'");
    view = finder.findRequiredView(source, R.id.et_sendmessage, "field 'transcriptResult2'");
    target.transcriptResult2 = finder.castView(view, R.id.et_sendmessage, "field 'transcriptResult2'");
    view = finder.findRequiredView(source, R.id.clear_msg, "field 'clearDate'");
    target.clearDate = finder.castView(view, R.id.clear_msg, "field 'clearDate'");
  }

  /**
   * Clears exactly the fields that bind sets, so a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.progressActivity = null;
    target.gv_1 = null;
    target.gv_2 = null;
    target.ctb_btn_back = null;
    target.ctb_btn_func = null;
    target.transcriptTime1 = null;
    target.transcriptTime2 = null;
    target.transcriptResult1 = null;
    target.transcriptResult2 = null;
    target.clearDate = null;
  }
}
