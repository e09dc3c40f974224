/*
 * Fills EvaluateInputPanle's three option fields from its inflated layout: bind looks up each
 * required id and casts the view to the field's type, and unbind sets the fields back to null.
 */
package com.quanodex.platform.work.widget;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class EvaluateInputPanle$$ViewBinder<T extends com.quanodex.platform.work.widget.EvaluateInputPanle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view makes findRequiredView fail, naming the field given in this description.
    view = finder.findRequiredView(source, R.id.radioButton1, "field 'radioButton1'");
    target.radioButton1 = finder.castView(view, R.id.radioButton1, "field 'radioButton1'");
    view = finder.findRequiredView(source, R.id.radioButton2, "field 'radioButton2'");
    target.radioButton2 = finder.castView(view, R.id.radioButton2, "field 'radioButton2'");
    view = finder.findRequiredView(source, R.id.radioButton3, "field 'radioButton3'");
    target.radioButton3 = finder.castView(view, R.id.radioButton3, "field 'radioButton3'");
  }

  @Override public void unbind(T target) {
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
  }
}
