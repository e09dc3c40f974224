/*
 * Puts the dialog's list, cancel button and save button from the inflated layout into its fields,
 * and clears them again on unbind. Each lookup is required, so a layout missing any id fails at
 * bind time; the saveBtn field is filled from the saveTxt id.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.BorderTextView;
import com.quanodex.platform.work.R;

public class AddSubsecriberConflictDialog$$ViewBinder<T extends AddSubsecriberConflictDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.listview = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
    target.cancelBtn = (BorderTextView) finder.castView((View) finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn'"), R.id.cancelBtn, "field 'cancelBtn'");
    target.saveBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.saveTxt, "field 'saveBtn'"), R.id.saveTxt, "field 'saveBtn'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.cancelBtn = null;
    target.saveBtn = null;
  }
}
