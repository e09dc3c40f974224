/*
 * Copies the two views of an add-customer row into the holder's label and value fields, and clears
 * both on unbind. findRequiredView fails if either id is missing from the row layout, so all five
 * layouts AddCustomerAdapter inflates must contain both ids.
 */
package com.quanodex.platform.work.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class AddCustomerAdapter$AddCustomerViewHolder$$ViewBinder<T extends AddCustomerAdapter.AddCustomerViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.menu_item_txt, "field 'menuItemLabel'");
        target.menuItemLabel = finder.castView(view, R.id.menu_item_txt, "field 'menuItemLabel'");
        view = finder.findRequiredView(source, R.id.menu_item_value, "field 'menuItemValue'");
        target.menuItemValue = finder.castView(view, R.id.menu_item_value, "field 'menuItemValue'");
    }

    @Override
    public void unbind(T target) {
        // Dropping both references leaves the holder pointing at no views until the next bind.
        target.menuItemLabel = null;
        target.menuItemValue = null;
    }
}
