/*
 * Shows a student's score records in a ViewHolderAdapter; each record has a remark, study manager
 * name, time, score and subject. createViewHolder gives an empty holder, and inflateView inflates
 * the transcript row and binds its views into that holder. bindView copies one Score into those
 * views each time the row is shown.
 */
package com.quanodex.platform.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.Score;
import com.quanodex.platform.work.widget.ExpandableTextView;

import java.util.List;

public class StudentScoreAdapter extends ViewHolderAdapter<Score, StudentScoreAdapter.MyViewHolder> {

    public StudentScoreAdapter(List<Score> items) {
        super(items);
    }

    @Override
    protected MyViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    @Override
    protected View inflateView(MyViewHolder viewHolder, int position, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studenttranscript, parent, false);
        viewHolder.bindViews(view);
        return view;
    }

    @Override
    protected void bindView(MyViewHolder viewHolder, int position, View convertView, Score item) {
        // The remark is written to both remark views.
        viewHolder.expandable_text.setText(item.getRemark());
        viewHolder.expand_text_view.setText(item.getRemark());
        viewHolder.name.setText(item.getStudentStudyManeger());
        viewHolder.time.setText(item.getTime());
        // A null score clears the text, so a recycled row does not keep an earlier row's
        // score.
        if (item.getScore() != null) {
            // The score is shown through floatValue, so a score of 95 displays as "95.0". The
            // empty-string prefix makes the concatenation a String.
            viewHolder.score.setText("" + item.getScore().floatValue());
        } else {
            viewHolder.score.setText("");
        }
        viewHolder.subject.setText(item.getSubjectName());

    }

    /**
     * Fields are public and are filled by bindViews.
     */
    public class MyViewHolder extends ViewHolder {
        @Bind(R.id.expandable_text)
        public TextView expandable_text;
        @Bind(R.id.expand_text_view)
        public ExpandableTextView expand_text_view;
        @Bind(R.id.item_course_comment_time)
        public TextView time;
        @Bind(R.id.item_course_comment_name)
        public TextView name;
        @Bind(R.id.item_course_comment_score)
        public TextView score;
        @Bind(R.id.item_course_comment_subject)
        public TextView subject;

        /**
         * Must run before bindView reads any field; inflateView calls it right after inflating.
         */
        public void bindViews(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
