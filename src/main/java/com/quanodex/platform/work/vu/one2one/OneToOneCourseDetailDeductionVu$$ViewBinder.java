/*
 * Fills the six view fields of OneToOneCourseDetailDeductionVu from a layout and clears them
 * again. bind looks each view up by id and then casts it to the field's type; the quoted field
 * text appears in Butter Knife's error message when a view is missing or has the wrong type.
 * unbind sets every field back to null.
 */
package com.quanodex.platform.work.vu.one2one;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class OneToOneCourseDetailDeductionVu$$ViewBinder<T extends OneToOneCourseDetailDeductionVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is absent, so a layout
        // that lacks any of these views fails at bind time.
        view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPzqz'");
        target.ivPzqz = (ImageView) finder.castView(view, R.id.iv_pic, "field 'ivPzqz'");
        view = finder.findRequiredView(source, R.id.stu_name, "field 'tv_stu'");
        target.tv_stu = (TextView) finder.castView(view, R.id.stu_name, "field 'tv_stu'");
        view = finder.findRequiredView(source, R.id.teach_name, "field 'tv_teach'");
        target.tv_teach = (TextView) finder.castView(view, R.id.teach_name, "field 'tv_teach'");
        view = finder.findRequiredView(source, R.id.sure, "field 'btn_comfrim'");
        target.btn_comfrim = (Button) finder.castView(view, R.id.sure, "field 'btn_comfrim'");
        view = finder.findRequiredView(source, R.id.cancle, "field 'btn_cancel'");
        target.btn_cancel = (Button) finder.castView(view, R.id.cancle, "field 'btn_cancel'");
        view = finder.findRequiredView(source, R.id.tv_extra_info, "field 'tv_extra_info'");
        target.tv_extra_info = (TextView) finder.castView(view, R.id.tv_extra_info, "field 'tv_extra_info'");
    }

    @Override
    public void unbind(final T target) {
        // Once unbound, the setters of the bound view would hit null fields until bind runs again.
        target.ivPzqz = null;
        target.tv_stu = null;
        target.tv_teach = null;
        target.btn_comfrim = null;
        target.btn_cancel = null;
        target.tv_extra_info = null;
    }
}
