/*
 * Binds the four row views of a history item into a MyViewHolder and clears them in unbind. The
 * fields are plain View, so each found view is assigned directly without castView, and a missing
 * id still makes findRequiredView throw.
 */
package com.quanodex.platform.work.vu.newcontract;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class ContractPaidFragmentVu$MyViewHolder$$ViewBinder<T extends ContractPaidFragmentVu.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field names differ from the layout ids; for example, paid_ime comes from coursedetails_name.
    view = finder.findRequiredView(source, R.id.coursedetails_name, "field 'paid_ime'");
    target.paid_ime = view;
    view = finder.findRequiredView(source, R.id.price, "field 'paid_money'");
    target.paid_money = view;
    view = finder.findRequiredView(source, R.id.vs_count, "field 'paid_history'");
    target.paid_history = view;
    view = finder.findRequiredView(source, R.id.vs_totalprice, "field 'paid_person'");
    target.paid_person = view;
  }

  @Override public void unbind(T target) {
    target.paid_ime = null;
    target.paid_money = null;
    target.paid_history = null;
    target.paid_person = null;
  }
}
