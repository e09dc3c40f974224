/*
 * Connects OrderInputPromotionDialog's four view fields to views found in the given source. bind
 * looks up each id as a required view and casts it to the field's type, and unbind sets the same
 * fields back to null.
 */
package com.quanodex.platform.work.frg.neworder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class OrderInputPromotionDialog$$ViewBinder<T extends OrderInputPromotionDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names its field in the error that a required-view lookup raises when
   * the id is absent from the source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn'");
    target.cancelBtn = finder.castView(view, R.id.cancelBtn, "field 'cancelBtn'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.edittext, "field 'edittext'");
    target.edittext = finder.castView(view, R.id.edittext, "field 'edittext'");
    view = finder.findRequiredView(source, R.id.btn_comfirme, "field 'btnComfirme'");
    target.btnComfirme = finder.castView(view, R.id.btn_comfirme, "field 'btnComfirme'");
  }

  @Override public void unbind(T target) {
    target.cancelBtn = null;
    target.title = null;
    target.edittext = null;
    target.btnComfirme = null;
  }
}
