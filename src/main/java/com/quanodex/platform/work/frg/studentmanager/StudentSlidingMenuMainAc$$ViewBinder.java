/*
 * Binds the student filter menu page's widgets into its public fields and clears them again, so
 * the page can use them without calling findViewById itself. bind looks up ten required views in
 * the inflated source by resource id, casts each to the field's declared type and assigns it.
 * unbind sets the same ten fields back to null. The page calls bind once after inflating its
 * layout and releases the views in onDestroy.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

/**
 * The type bound T lets the one binder serve the page class and any subclass, assigning straight
 * into their public fields.
 */
public class StudentSlidingMenuMainAc$$ViewBinder<T extends StudentSlidingMenuMainAc> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// A single scratch variable is reused for each lookup. findRequiredView throws an
		// exception naming the field when an id is missing from the layout, so a renamed id fails
		// at bind time, not at first use.
		View view;
		view = (View) finder.findRequiredView(source, R.id.gv_1, "field 'gv_1'");
		target.gv_1 = finder.castView(view, R.id.gv_1, "field 'gv_1'");
		view = (View) finder.findRequiredView(source, R.id.menu_item_value, "field 'menu_item_value'");
		target.menu_item_value = finder.castView(view, R.id.menu_item_value, "field 'menu_item_value'");
		view = (View) finder.findRequiredView(source, R.id.menu_item_value_1, "field 'menu_item_value_1'");
		target.menu_item_value_1 = finder.castView(view, R.id.menu_item_value_1, "field 'menu_item_value_1'");
		view = (View) finder.findRequiredView(source, R.id.menu_item_value_2, "field 'menu_item_value_2'");
		target.menu_item_value_2 = finder.castView(view, R.id.menu_item_value_2, "field 'menu_item_value_2'");
		view = (View) finder.findRequiredView(source, R.id.menu_item_value_3, "field 'menu_item_value_3'");
		target.menu_item_value_3 = finder.castView(view, R.id.menu_item_value_3, "field 'menu_item_value_3'");
		view = (View) finder.findRequiredView(source, R.id.menu_item_value_4, "field 'menu_item_value_4'");
		target.menu_item_value_4 = finder.castView(view, R.id.menu_item_value_4, "field 'menu_item_value_4'");
		view = (View) finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
		target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
		view = (View) finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctb_btn_func'");
		target.ctb_btn_func = finder.castView(view, R.id.ctb_btn_func, "field 'ctb_btn_func'");
		view = (View) finder.findRequiredView(source, R.id.et_1, "field 'et_1'");
		target.et_1 = finder.castView(view, R.id.et_1, "field 'et_1'");
		view = (View) finder.findRequiredView(source, R.id.et_2, "field 'et_2'");
		target.et_2 = finder.castView(view, R.id.et_2, "field 'et_2'");
	}

	@Override
	public void unbind(T target) {
		// Each field that bind set is cleared here, so the page no longer holds its views after
		// unbinding.
		target.gv_1 = null;
		target.menu_item_value = null;
		target.menu_item_value_1 = null;
		target.menu_item_value_2 = null;
		target.menu_item_value_3 = null;
		target.menu_item_value_4 = null;
		target.ctb_btn_back = null;
		target.ctb_btn_func = null;
		target.et_1 = null;
		target.et_2 = null;
	}

}
