/*
 * Finds the six views of a score row (remark text, expandable remark view, time, name, score and
 * subject) by id. It stores each in the holder field of the same name, cast to that field's type;
 * unbind clears all six.
 */
package com.quanodex.platform.work.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.widget.ExpandableTextView;

public class StudentScoreAdapter$MyViewHolder$$ViewBinder<T extends StudentScoreAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The two remark views are looked up separately, expandable_text as a plain TextView and
        // expand_text_view as an ExpandableTextView. The layout must therefore contain both ids
        // with those types.
        view = finder.findRequiredView(source, R.id.expandable_text, "field 'expandable_text'");
        target.expandable_text = (TextView) finder.castView(view, R.id.expandable_text, "field 'expandable_text'");
        view = finder.findRequiredView(source, R.id.expand_text_view, "field 'expand_text_view'");
        target.expand_text_view = (ExpandableTextView) finder.castView(view, R.id.expand_text_view, "field 'expand_text_view'");
        view = finder.findRequiredView(source, R.id.item_course_comment_time, "field 'time'");
        target.time = (TextView) finder.castView(view, R.id.item_course_comment_time, "field 'time'");
        view = finder.findRequiredView(source, R.id.item_course_comment_name, "field 'name'");
        target.name = (TextView) finder.castView(view, R.id.item_course_comment_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.item_course_comment_score, "field 'score'");
        target.score = (TextView) finder.castView(view, R.id.item_course_comment_score, "field 'score'");
        view = finder.findRequiredView(source, R.id.item_course_comment_subject, "field 'subject'");
        target.subject = (TextView) finder.castView(view, R.id.item_course_comment_subject, "field 'subject'");
    }

    /**
     * After this the holder holds no row views, and bind must run again before they are used.
     */
    @Override public void unbind(T target) {
        target.expandable_text = null;
        target.expand_text_view = null;
        target.time = null;
        target.name = null;
        target.score = null;
        target.subject = null;
    }
}
