/*
 * Connects each annotated view field of the sliding-menu page to its view in the inflated layout,
 * and releases those fields again. bind looks up every id through the finder, which fails when the
 * view is absent, and then casts the view to the field's type. unbind nulls the same eight fields
 * so the page stops holding the views.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.R;

public class EvaluateCourseSlidingMenuMainAc$$ViewBinder<T extends EvaluateCourseSlidingMenuMainAc> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
        target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
        view = finder.findRequiredView(source, R.id.gv_1, "field 'gv_1'");
        target.gv_1 = finder.castView(view, R.id.gv_1, "field 'gv_1'");
        view = finder.findRequiredView(source, R.id.gv_2, "field 'gv_2'");
        target.gv_2 = finder.castView(view, R.id.gv_2, "field 'gv_2'");
        view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
        target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
        view = finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctb_btn_func'");
        target.ctb_btn_func = finder.castView(view, R.id.ctb_btn_func, "field 'ctb_btn_func'");
        view = finder.findRequiredView(source, R.id.et_1, "field 'et_1'");
        target.et_1 = finder.castView(view, R.id.et_1, "field 'et_1'");
        view = finder.findRequiredView(source, R.id.et_2, "field 'et_2'");
        target.et_2 = finder.castView(view, R.id.et_2, "field 'et_2'");
        // The id clear_msg feeds the field clearDate; the quoted text names the field rather than
        // the id, and that text is what a lookup or cast error reports.
        view = finder.findRequiredView(source, R.id.clear_msg, "field 'clearDate'");
        target.clearDate = finder.castView(view, R.id.clear_msg, "field 'clearDate'");

    }

    /**
     * Must list exactly the fields that bind sets; a field added to bind but not here keeps its
     * view referenced after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.progressActivity = null;
        target.gv_1 = null;
        target.gv_2 = null;
        target.ctb_btn_back = null;
        target.ctb_btn_func = null;
        target.et_1 = null;
        target.et_2 = null;
        target.clearDate = null;
    }
}
