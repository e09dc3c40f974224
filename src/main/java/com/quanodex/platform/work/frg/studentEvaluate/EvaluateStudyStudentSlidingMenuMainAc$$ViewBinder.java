/*
 * Copies the views with ids gv_1, gv_2, ctb_btn_back and ctb_btn_func from the bound source into
 * the matching public fields of an EvaluateStudyStudentSlidingMenuMainAc, and clears those fields
 * again on unbind. Each lookup uses findRequiredView, so a missing id fails at bind time with the
 * field name in the message instead of leaving a null field.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

/**
 * Binder implement same with ButterKnife
 */
public class EvaluateStudyStudentSlidingMenuMainAc$$ViewBinder<T extends EvaluateStudyStudentSlidingMenuMainAc> implements ButterKnife.ViewBinder<T> {
	@Override
	final public void bind(ButterKnife.Finder finder, final T ac, Object source) {
		View temp;
		temp = finder.findRequiredView(source, R.id.gv_1, "field 'gv_1'");
		ac.gv_1 = finder.castView(temp, R.id.gv_1, "field 'gv_1'");
		temp = finder.findRequiredView(source, R.id.gv_2, "field 'gv_2'");
		ac.gv_2 = finder.castView(temp, R.id.gv_2, "field 'gv_2'");

		temp = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
		ac.ctb_btn_back = finder.castView(temp, R.id.ctb_btn_back, "field 'ctb_btn_back'");
		temp = finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctb_btn_func'");
		ac.ctb_btn_func = finder.castView(temp, R.id.ctb_btn_func, "field 'ctb_btn_func'");
	}

	@Override
	public void unbind(T ac) {
		ac.gv_1 = null;
		ac.gv_2 = null;

		ac.ctb_btn_back = null;
		ac.ctb_btn_func = null;
	}
}
