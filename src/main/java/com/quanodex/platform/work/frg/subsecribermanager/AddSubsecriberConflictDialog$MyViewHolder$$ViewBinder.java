/*
 * Fills one conflict row holder's four text views from a row view and clears them on unbind. Every
 * id is required; contact is read from the contact_numer id and school from student_school, so
 * renaming either in the row layout must be matched here.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class AddSubsecriberConflictDialog$MyViewHolder$$ViewBinder<T extends AddSubsecriberConflictDialog.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    target.contact = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.contact_numer, "field 'contact'"), R.id.contact_numer, "field 'contact'");
    target.status = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.status, "field 'status'"), R.id.status, "field 'status'");
    target.school = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.student_school, "field 'school'"), R.id.student_school, "field 'school'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.contact = null;
    target.status = null;
    target.school = null;
  }
}
