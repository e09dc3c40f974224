/*
 * Binds the view with id text to the studentName field of
 * EvaluateStudentChooseAdapter.EvaluateWaitingChooseViewHolder, failing if the view is absent, and
 * nulls that field again on unbind.
 */
package com.quanodex.platform.work.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class EvaluateStudentChooseAdapter$EvaluateWaitingChooseViewHolder$$ViewBinder<T extends com.quanodex.platform.work.adapter.EvaluateStudentChooseAdapter.EvaluateWaitingChooseViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'studentName'");
    target.studentName = finder.castView(view, R.id.text, "field 'studentName'");
  }

  @Override public void unbind(T target) {
    target.studentName = null;
  }
}
