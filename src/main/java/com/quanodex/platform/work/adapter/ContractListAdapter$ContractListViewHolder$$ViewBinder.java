/*
 * Fills the contract-row holder's eight views from the row layout and nulls them on unbind.
 * Several fields take ids whose names differ from the field names, and findRequiredView fails if
 * any id is missing.
 */
package com.quanodex.platform.work.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class ContractListAdapter$ContractListViewHolder$$ViewBinder<T extends ContractListAdapter.ContractListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // submit and submit2 are the two action buttons, bound to ids of the same name.
        view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
        target.submit = finder.castView(view, R.id.submit, "field 'submit'");
        view = finder.findRequiredView(source, R.id.submit2, "field 'submit2'");
        target.submit2 = finder.castView(view, R.id.submit2, "field 'submit2'");
        // signPeople is bound to title_contract, and totalprice to vs_totalprice.
        view = finder.findRequiredView(source, R.id.title_contract, "field 'signPeople'");
        target.signPeople = finder.castView(view, R.id.title_contract, "field 'signPeople'");
        view = finder.findRequiredView(source, R.id.vs_totalprice, "field 'totalprice'");
        target.totalprice = finder.castView(view, R.id.vs_totalprice, "field 'totalprice'");
        // remain is bound to vs_remind and stu_name to tv_stu_name.
        view = finder.findRequiredView(source, R.id.vs_remind, "field 'remain'");
        target.remain = finder.castView(view, R.id.vs_remind, "field 'remain'");
        view = finder.findRequiredView(source, R.id.tv_stu_name, "field 'stu_name'");
        target.stu_name = finder.castView(view, R.id.tv_stu_name, "field 'stu_name'");
        // signDate is bound to tv_course_begin_time and courseCount to tv_course_info.
        view = finder.findRequiredView(source, R.id.tv_course_begin_time, "field 'signDate'");
        target.signDate = finder.castView(view, R.id.tv_course_begin_time, "field 'signDate'");
        view = finder.findRequiredView(source, R.id.tv_course_info, "field 'courseCount'");
        target.courseCount = finder.castView(view, R.id.tv_course_info, "field 'courseCount'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field releases the row's views after unbind.
        target.submit = null;
        target.submit2 = null;
        target.signPeople = null;
        target.totalprice = null;
        target.remain = null;
        target.stu_name = null;
        target.signDate = null;
        target.courseCount = null;
    }
}
