/*
 * Lists students to choose from and shows each one's name in a single text view. The raw students
 * list holds EvaluateChooseStudentEntity items, which bindHolder casts back, and the add and
 * remove methods notify RecyclerView of each change.
 */
package com.quanodex.platform.work.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.EvaluateChooseStudentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器,列出待选择的学生
 */
public class EvaluateStudentChooseAdapter extends RecyclerView.Adapter<EvaluateStudentChooseAdapter.EvaluateWaitingChooseViewHolder> {

    @Override
    public EvaluateWaitingChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(EvaluateWaitingChooseViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public EvaluateStudentChooseAdapter() {
    }

    public class EvaluateWaitingChooseViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.text)
        TextView studentName;

        public EvaluateWaitingChooseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Raw list; anything other than an EvaluateChooseStudentEntity added through getItems fails on
     * the cast in bindHolder.
     */
    private List students = new ArrayList();

    public EvaluateWaitingChooseViewHolder createHolder(ViewGroup parents, int viewType) {
        return new EvaluateWaitingChooseViewHolder(LayoutInflater.from(parents.getContext()).inflate(R.layout.evaluate_select_layout_item, parents, false));
    }

    public void bindHolder(EvaluateWaitingChooseViewHolder holder, int position) {
        holder.studentName.setText(((EvaluateChooseStudentEntity) students.get(position)).getStudentName());
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    /**
     * With 3 students already shown and 2 added, the size of 5 exceeds 2, so positions 3 and 4 are
     * announced as inserted. When the list was empty before, the two sizes are equal and the whole
     * list is refreshed.
     */
    public void addItems(List<? extends EvaluateChooseStudentEntity> students) {
        this.students.addAll(students);
        if (this.students.size() > students.size()) {
            notifyItemRangeInserted(this.students.size() - students.size(), students.size());
        } else {
            notifyDataSetChanged();
        }
    }

    public void addItem(EvaluateChooseStudentEntity studentEntity) {
        students.add(studentEntity);
        notifyItemInserted(students.size() - 1);
    }

    /**
     * The index is taken before removal because it cannot be found afterwards; indexOf and remove
     * both act on the first equal entry.
     */
    public void removeItem(EvaluateChooseStudentEntity studentEntity) {
        int index = students.indexOf(studentEntity);
        students.remove(studentEntity);
        notifyItemRemoved(index);
    }

    /**
     * Returns the backing list, not a copy.
     */
    public List getItems() {
        return students;
    }

}
