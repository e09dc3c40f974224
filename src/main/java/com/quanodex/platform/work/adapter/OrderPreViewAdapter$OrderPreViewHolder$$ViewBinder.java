/*
 * Assigns the preview row's six included sub-layouts and its discount flow layout from the source
 * view by id, and nulls them again in unbind.
 */
package com.quanodex.platform.work.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class OrderPreViewAdapter$OrderPreViewHolder$$ViewBinder<T extends OrderPreViewAdapter.OrderPreViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The six sub-layout fields are declared as View, so each found view is stored without a cast.
   * Only discountFlow is cast, to FlowLayout. The holder's bindViews then wraps these sub-layouts
   * in ValueMenuItemHolder objects.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coursedetails_name, "field 'coursedetails_name'");
    target.coursedetails_name = view;
    view = finder.findRequiredView(source, R.id.vs_price, "field 'price'");
    target.price = view;
    view = finder.findRequiredView(source, R.id.vs_count, "field 'vs_count'");
    target.vs_count = view;
    view = finder.findRequiredView(source, R.id.vs_totalprice, "field 'vs_totalprice'");
    target.vs_totalprice = view;
    view = finder.findRequiredView(source, R.id.vs_discount, "field 'vs_discount'");
    target.vs_discount = view;
    view = finder.findRequiredView(source, R.id.vs_finalprice, "field 'vs_finalprice'");
    target.vs_finalprice = view;
    view = finder.findRequiredView(source, R.id.flowLayout, "field 'discountFlow'");
    target.discountFlow = finder.castView(view, R.id.flowLayout, "field 'discountFlow'");
  }

  /**
   * Clears only the seven fields bound above. The wrappers and widgets that createWidgets built
   * from them are left as they are.
   */
  @Override public void unbind(T target) {
    target.coursedetails_name = null;
    target.price = null;
    target.vs_count = null;
    target.vs_totalprice = null;
    target.vs_discount = null;
    target.vs_finalprice = null;
    target.discountFlow = null;
  }
}
