/*
 * Binds OrderDetailDialog's five public TextView fields from a source view, and clears them again
 * on unbind. bind looks up each required view by id through the Finder and casts it to TextView.
 * The quoted field text is the label used in the error when an id is missing or has the wrong
 * type.
 */
package com.quanodex.platform.work.frg.neworder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

/**
 * @ClassName OrderDetailDialog ViewBinder
 */
public class OrderDetailDialog$$ViewBinder<T extends OrderDetailDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T dialog, Object source) {
        // The lookups run in this order, and a missing view stops binding at that field, so later
        // fields stay unassigned.
        dialog.submit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.submit, "field 'submit'"), R.id.submit, "field 'submit'");
        dialog.submit2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.submit2, "field 'submit2'"), R.id.submit2, "field 'submit2'");
        dialog.product_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dialog_product_name, "field 'product_name'"), R.id.dialog_product_name, "field 'product_name'");
        dialog.product_extro_info = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dialog_product_extro_info, "field 'product_extro_info'"), R.id.dialog_product_extro_info, "field 'product_extro_info'");
        dialog.product_extro_teacher = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dialog_product_extro_teacher, "field 'product_extro_teacher'"), R.id.dialog_product_extro_teacher, "field 'product_extro_teacher'");
    }

    @Override
    public void unbind(T dialog) {
        // unbind nulls the same five fields, dropping the dialog's references to the views until
        // bind runs again.
        dialog.submit = null;
        dialog.submit2 = null;
        dialog.product_name = null;
        dialog.product_extro_info = null;
        dialog.product_extro_teacher = null;
    }
}
