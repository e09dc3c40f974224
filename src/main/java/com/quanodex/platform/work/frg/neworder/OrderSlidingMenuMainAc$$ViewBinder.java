/*
 * Connects the page's six view fields to views in its layout and releases them again: bind looks
 * up each id in the given source and casts the result to the field's type, and unbind sets every
 * field back to null.
 */
package com.quanodex.platform.work.frg.neworder;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class OrderSlidingMenuMainAc$$ViewBinder<T extends OrderSlidingMenuMainAc> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // View findViewById 方法替换
        target.gv_1 = finder.castView((View) finder.findRequiredView(source, R.id.gv_1, "field 'gv_1'"), R.id.gv_1, "field 'gv_1'");
        target.menu_item_value = finder.castView((View) finder.findRequiredView(source, R.id.menu_item_value, "field 'menu_item_value'"), R.id.menu_item_value, "field 'menu_item_value'");
        target.menu_item_value_1 = finder.castView((View) finder.findRequiredView(source, R.id.menu_item_value_1, "field 'menu_item_value_1'"), R.id.menu_item_value_1, "field 'menu_item_value_1'");
        target.menu_item_value_2 = finder.castView((View) finder.findRequiredView(source, R.id.menu_item_value_2, "field 'menu_item_value_2'"), R.id.menu_item_value_2, "field 'menu_item_value_2'");
        target.ctb_btn_back = finder.castView((View) finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'"), R.id.ctb_btn_back, "field 'ctb_btn_back'");
        target.ctb_btn_func = finder.castView((View) finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctb_btn_func'"), R.id.ctb_btn_func, "field 'ctb_btn_func'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields stops the page from holding its views once it is torn down, and
        // binding again refills them.
        target.gv_1 = null;
        target.menu_item_value = null;
        target.menu_item_value_1 = null;
        target.menu_item_value_2 = null;
        target.ctb_btn_back = null;
        target.ctb_btn_func = null;
    }

}
