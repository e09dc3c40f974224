/*
 * Assigns the views of the student list layout to the nine matching fields of an
 * EvaluateStudyStudentListFragmentVu, and clears them in unbind. Because the binder sits in the
 * same package, it can also set tvEditSearch, which is not public.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.view.View;

import com.quanodex.platform.work.R;

public class EvaluateStudyStudentListFragmentVu$$ViewBinder<T extends com.quanodex.platform.work.vu.studentEvaluate.EvaluateStudyStudentListFragmentVu> implements butterknife.ButterKnife.ViewBinder<T> {

  /**
   * Each pair looks the id up in source and casts it to the field's declared type. A missing id or
   * a wrong type stops binding with an error naming the field, so the layout must keep all nine.
   * search_edit is cast to a LinearLayout here, while the search screen binds the same id as an
   * EditText, so each screen's layout decides that view's type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_edit, "field 'search'");
    target.search = finder.castView(view, R.id.search_edit, "field 'search'");

    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");

    view = finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
    target.empty_tips_linearlayout = finder.castView(view, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");

    view = finder.findRequiredView(source, R.id.slidingmenuview, "field 'slidingMenuView'");
    target.slidingMenuView = finder.castView(view, R.id.slidingmenuview, "field 'slidingMenuView'");

    view = finder.findRequiredView(source, R.id.saixuan, "field 'saixuan'");
    target.saixuan = finder.castView(view, R.id.saixuan, "field 'saixuan'");

    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");

    view = finder.findRequiredView(source, R.id.btn_comfirme, "field 'btnComfirme'");
    target.btnComfirme = finder.castView(view, R.id.btn_comfirme, "field 'btnComfirme'");

    view = finder.findRequiredView(source, R.id.weekLayout, "field 'weekLayout'");
    target.weekLayout = finder.castView(view, R.id.weekLayout, "field 'weekLayout'");

    view = finder.findRequiredView(source, R.id.tv_edit_search, "field 'tvEditSearch'");
    target.tvEditSearch = finder.castView(view, R.id.tv_edit_search, "field 'tvEditSearch'");
  }

  /**
   * Drops every bound reference so the inflated views are not held once the screen is gone.
   */
  @Override public void unbind(T target) {
    target.search = null;
    target.mListView = null;
    target.empty_tips_linearlayout = null;
    target.slidingMenuView = null;
    target.saixuan = null;
    target.recyclerview = null;
    target.btnComfirme = null;
    target.weekLayout = null;
    target.tvEditSearch = null;
  }
}
