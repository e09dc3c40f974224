/*
 * Assigns the search screen's views to the five matching fields of an
 * EvaluateStudyStudentListSearchFragmentVu and clears them again in unbind.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.view.View;

import com.quanodex.platform.work.R;

public class EvaluateStudyStudentListSearchFragmentVu$$ViewBinder<T extends com.quanodex.platform.work.vu.studentEvaluate.EvaluateStudyStudentListSearchFragmentVu> implements butterknife.ButterKnife.ViewBinder<T> {

  /**
   * search_edit is cast to EditText here, so this layout must provide an EditText under that id.
   * Any missing id or wrong type stops binding with an error naming the field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_edit, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.search_edit, "field 'mEditText'");

    view = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
    target.searchContent = finder.castView(view, R.id.search_content, "field 'searchContent'");

    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");

    view = finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
    target.empty_tips_linearlayout = finder.castView(view, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");

    view = finder.findRequiredView(source, R.id.control_view, "field 'control_view'");
    target.control_view = finder.castView(view, R.id.control_view, "field 'control_view'");
  }

  /**
   * After this, calls such as setSearchKeyword or setStudents throw until the target is bound
   * again.
   */
  @Override public void unbind(T target) {
    target.mEditText = null;
    target.searchContent = null;
    target.listView = null;
    target.empty_tips_linearlayout = null;
    target.control_view = null;
  }
}
