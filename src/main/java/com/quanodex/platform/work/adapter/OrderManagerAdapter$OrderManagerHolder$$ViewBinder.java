/*
 * Fills each widget field of an order-list row holder by looking up its view by resource id inside
 * the given source and casting it to the field's declared type. unbind clears the same eleven
 * fields. Every lookup is required, so a description such as "field 'checkbox'" is what the finder
 * reports when that id is absent from the layout. Ids and field names do not always match: for
 * example, R.id.time fills extraInfo, R.id.tv_choose_all fills iv_arrow and
 * R.id.xuantian_container fills jietiContainer.
 */
package com.quanodex.platform.work.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class OrderManagerAdapter$OrderManagerHolder$$ViewBinder<T extends OrderManagerAdapter.OrderManagerHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view handed over by OrderManagerHolder.bindViews. The local view is reused
   * for every pair because each lookup result is stored in its field before the next lookup runs.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.vs_total, "field 'totalPrice'");
    target.totalPrice = finder.castView(view, R.id.vs_total, "field 'totalPrice'");
    view = finder.findRequiredView(source, R.id.price_footer, "field 'price_footer'");
    target.price_footer = finder.castView(view, R.id.price_footer, "field 'price_footer'");
    view = finder.findRequiredView(source, R.id.time, "field 'extraInfo'");
    target.extraInfo = finder.castView(view, R.id.time, "field 'extraInfo'");
    view = finder.findRequiredView(source, R.id.teach_name, "field 'teach_name'");
    target.teach_name = finder.castView(view, R.id.teach_name, "field 'teach_name'");
    view = finder.findRequiredView(source, R.id.price, "field 'jietiPrice'");
    target.jietiPrice = finder.castView(view, R.id.price, "field 'jietiPrice'");
    view = finder.findRequiredView(source, R.id.notice_container, "field 'allContainer'");
    target.allContainer = finder.castView(view, R.id.notice_container, "field 'allContainer'");
    view = finder.findRequiredView(source, R.id.xuantian_container, "field 'jietiContainer'");
    target.jietiContainer = finder.castView(view, R.id.xuantian_container, "field 'jietiContainer'");
    view = finder.findRequiredView(source, R.id.tv_choose_all, "field 'iv_arrow'");
    target.iv_arrow = finder.castView(view, R.id.tv_choose_all, "field 'iv_arrow'");
    view = finder.findRequiredView(source, R.id.contact_container, "field 'teacher_container'");
    target.teacher_container = finder.castView(view, R.id.contact_container, "field 'teacher_container'");
  }

  /**
   * Nulls each field bound above so the holder no longer references the row's widgets; reading a
   * field after this yields null.
   */
  @Override public void unbind(T target) {
    target.checkbox = null;
    target.name = null;
    target.totalPrice = null;
    target.price_footer = null;
    target.extraInfo = null;
    target.teach_name = null;
    target.jietiPrice = null;
    target.allContainer = null;
    target.jietiContainer = null;
    target.iv_arrow = null;
    target.teacher_container = null;
  }
}
