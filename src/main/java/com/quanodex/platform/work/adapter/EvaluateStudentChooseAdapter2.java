/*
 * Lists study-tracking students by name from a typed list. setStudents replaces the list, and
 * addItems, addItem and removeItem change it while notifying RecyclerView of the exact range where
 * they can.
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
import com.quanodex.platform.work.entity.EvaluateStudyStudentList;

import java.util.ArrayList;
import java.util.List;

public class EvaluateStudentChooseAdapter2 extends RecyclerView.Adapter<EvaluateStudentChooseAdapter2.EvaluateWaitingChooseViewHolder> {
    @Override
    public EvaluateWaitingChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(EvaluateWaitingChooseViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public EvaluateStudentChooseAdapter2() {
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
     * Owned by the adapter; setStudents and addItems copy the entries into it rather than keeping
     * the caller's list.
     */
    private List<EvaluateStudyStudentList> students = new ArrayList<EvaluateStudyStudentList>();

    public EvaluateWaitingChooseViewHolder createHolder(ViewGroup parents, int viewType) {
        return new EvaluateWaitingChooseViewHolder(LayoutInflater.from(parents.getContext()).inflate(R.layout.evaluate_select_layout_item, parents, false));
    }

    public void bindHolder(EvaluateWaitingChooseViewHolder holder, int position) {
        holder.studentName.setText(students.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    /**
     * Clearing first means addItems always takes its full-refresh path.
     */
    public void setStudents(List<EvaluateStudyStudentList> students) {
        this.students.clear();
        addItems(students);
    }

    /**
     * When entries already existed, the new ones are announced as inserted from the old size: 4
     * existing plus 3 new gives a size of 7, so positions 4 to 6. Otherwise the whole list is
     * refreshed.
     */
    public void addItems(List<EvaluateStudyStudentList> students) {
        this.students.addAll(students);
        if (this.students.size() > students.size()) {
            notifyItemRangeInserted(this.students.size() - students.size(), students.size());
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * The entry is appended at the end, so its new position is the size minus one.
     */
    public void addItem(EvaluateStudyStudentList studentEntity) {
        students.add(studentEntity);
        notifyItemInserted(students.size() - 1);
    }

    /**
     * The index is found before removal, since the entry is gone afterwards; indexOf and remove
     * both act on the first equal entry.
     */
    public void removeItem(EvaluateStudyStudentList studentEntity) {
        int index = students.indexOf(studentEntity);
        students.remove(studentEntity);
        notifyItemRemoved(index);
    }

    /**
     * Returns the whole backing list of shown students, not a subset or a copy; changes the caller
     * makes to it bypass the notifications.
     */
    public List<EvaluateStudyStudentList> getCheckedList() {
        return students;
    }

}
