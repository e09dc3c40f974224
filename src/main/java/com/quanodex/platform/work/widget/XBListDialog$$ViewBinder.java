/*
 * Looks up three required views by id in the given source and stores them, cast to their field
 * types, in XBListDialog's listView, tipsTextView and submit fields; unbind sets those same fields
 * back to null.
 */
package com.quanodex.platform.work.widget;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class XBListDialog$$ViewBinder<T extends XBListDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this field description when the id is absent from the source.
    view = finder.findRequiredView(source, R.id.listView1, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView1, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tipsTextView'");
    target.tipsTextView = finder.castView(view, R.id.tv_1, "field 'tipsTextView'");
    view = finder.findRequiredView(source, R.id.submit2, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit2, "field 'submit'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.tipsTextView = null;
    target.submit = null;
  }
}
