/*
 * Finds each view the order list screen uses by its layout id inside source and stores it in the
 * matching public field of the target; unbind later clears the same fields. Each pair of calls
 * first requires the view to exist and then casts it to the field's declared type. The quoted text
 * names the field in the error raised when the id is missing or the type does not match, so
 * binding stops at the first bad view instead of leaving a field null.
 */
package com.quanodex.platform.work.vu.neworder;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class OrderManagerFragmentVu$$ViewBinder<T extends OrderManagerFragmentVu> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are set in the order listed, so a failure partway leaves the earlier fields assigned
   * and the later ones untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.count_tv, "field 'count_tv'");
    target.count_tv = finder.castView(view, R.id.count_tv, "field 'count_tv'");
    view = finder.findRequiredView(source, R.id.btn_comfirme, "field 'btn_comfirme'");
    target.btn_comfirme = finder.castView(view, R.id.btn_comfirme, "field 'btn_comfirme'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctb_title_label'");
    target.ctb_title_label = finder.castView(view, R.id.ctb_title_label, "field 'ctb_title_label'");
    view = finder.findRequiredView(source, R.id.tv_edit_search, "field 'tv_edit_search'");
    target.tv_edit_search = finder.castView(view, R.id.tv_edit_search, "field 'tv_edit_search'");
    view = finder.findRequiredView(source, R.id.saixuan, "field 'saixuan'");
    target.saixuan = finder.castView(view, R.id.saixuan, "field 'saixuan'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'search_edit'");
    target.search_edit = finder.castView(view, R.id.search_edit, "field 'search_edit'");
    // The layout id is listview in lower case while the field is listView; both calls use the same
    // id, so renaming either side means editing both lines.
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
    target.empty_tips_linearlayout = finder.castView(view, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
    view = finder.findRequiredView(source, R.id.empty_tips_textview, "field 'empty_tips_textview'");
    target.empty_tips_textview = finder.castView(view, R.id.empty_tips_textview, "field 'empty_tips_textview'");
    view = finder.findRequiredView(source, R.id.slidingmenuview, "field 'slidingmenuview'");
    target.slidingmenuview = finder.castView(view, R.id.slidingmenuview, "field 'slidingmenuview'");
    view = finder.findRequiredView(source, R.id.consume_radioGroup, "field 'consume_radioGroup'");
    target.consume_radioGroup = finder.castView(view, R.id.consume_radioGroup, "field 'consume_radioGroup'");
  }

  /**
   * Sets every field assigned in bind back to null, one line per field, so the target stops
   * holding the views; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.count_tv = null;
    target.btn_comfirme = null;
    target.ctb_btn_back = null;
    target.ctb_title_label = null;
    target.tv_edit_search = null;
    target.saixuan = null;
    target.search_edit = null;
    target.listView = null;
    target.empty_tips_linearlayout = null;
    target.empty_tips_textview = null;
    target.slidingmenuview = null;
    target.consume_radioGroup = null;
  }
}
