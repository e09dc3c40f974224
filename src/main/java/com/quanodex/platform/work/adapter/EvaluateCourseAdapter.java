/*
 * Lists evaluation history items, each either an EvaluateOne2OneHistory or an
 * EvaluateMiniclassHistory. In selection mode every row shows a checkbox; items whose boxes are
 * checked are collected in selectedItems, and each change is forwarded to a caller's listener.
 * Boxes are made unclickable, so the caller flips them through toggleCheckBox with the row's view.
 * Evaluated items get disabled boxes.
 */
package com.quanodex.platform.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.EvaluateMiniclassHistory;
import com.quanodex.platform.work.entity.EvaluateOne2OneHistory;

import java.util.ArrayList;
import java.util.List;

public class EvaluateCourseAdapter extends ViewHolderAdapter<Object, EvaluateCourseAdapter.MyViewHolder> {

    /**
     * Holds the item objects themselves, so contains and remove match them by equals.
     */
    private ArrayList selectedItems = new ArrayList();
    /**
     * Read only in bindView; changing it does not refresh rows, so the caller must trigger a
     * redraw.
     */
    private boolean selectionMode;
    private CompoundButton.OnCheckedChangeListener checkChangeListener;
    /**
     * Reads the position from the checkbox tag, which bindView sets only in selection mode.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The contains check keeps an item from being added twice when its box is checked
            // again.
            if (isChecked) {
                if (!selectedItems.contains(EvaluateCourseAdapter.this.items.get((Integer) buttonView.getTag()))) {
                    selectedItems.add(EvaluateCourseAdapter.this.items.get((Integer) buttonView.getTag()));
                }
            } else {
                selectedItems.remove(EvaluateCourseAdapter.this.items.get((Integer) buttonView.getTag()));
            }

            //将点击的事件传递给外部
            if (null != checkChangeListener) {
                checkChangeListener.onCheckedChanged(buttonView, isChecked);
            }
        }
    };

    public EvaluateCourseAdapter(List<Object> items) {
        super(items);
    }

    @Override
    protected MyViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    @Override
    protected View inflateView(MyViewHolder viewHolder, int position, ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluate_manager_item, parent, false);
        viewHolder.bindViews(itemView);
        return itemView;
    }

    public class MyViewHolder extends ViewHolder {
        @Bind(R.id.item_name)
        TextView courseName;
        @Bind(R.id.student_name)
        TextView studentName;
        @Bind(R.id.date)
        TextView date;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.item_course_comment_subject)
        TextView subject;
        @Bind(R.id.info)
        TextView evaluateCount;
        @Bind(R.id.checkBox)
        CheckBox checkBox;

        void bindViews(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected void bindView(MyViewHolder viewHolder, int position, View itemView, Object item) {
        if (item instanceof EvaluateOne2OneHistory) {
            viewHolder.courseName.setText(((EvaluateOne2OneHistory) item).getProductName());
            viewHolder.studentName.setText(((EvaluateOne2OneHistory) item).getStudentName());
            viewHolder.date.setText(((EvaluateOne2OneHistory) item).getCourseDate());
            viewHolder.time.setText(((EvaluateOne2OneHistory) item).getCourseTime());
            // A one-to-one item shows 1 of 1 when commented and 0 of 1 otherwise.
            viewHolder.evaluateCount.setText(String.format(itemView.getResources().getString(R.string.evaluate_count), ((EvaluateOne2OneHistory) item).getCommentStatus() ? 1 : 0, 1));
            viewHolder.subject.setText(((EvaluateOne2OneHistory) item).getSubject());
        } else if (item instanceof EvaluateMiniclassHistory) {
            viewHolder.courseName.setText(((EvaluateMiniclassHistory) item).getMiniClassName());
            viewHolder.studentName.setText(((EvaluateMiniclassHistory) item).getStudentName());
            viewHolder.date.setText(((EvaluateMiniclassHistory) item).getCourseDate());
            // Mini-class rows show their time as start, a dash, then end.
            viewHolder.time.setText(((EvaluateMiniclassHistory) item).getCourseTime().concat("-").concat(((EvaluateMiniclassHistory) item).getCourseEndTime()));
            viewHolder.evaluateCount.setText(String.format(itemView.getResources().getString(R.string.evaluate_count), ((EvaluateMiniclassHistory) item).getCurrentStudentComments(), ((EvaluateMiniclassHistory) item).getTotalStudentComments()));
            viewHolder.subject.setText(((EvaluateMiniclassHistory) item).getSubject());
        }
        if (selectionMode) {
            updateCheckBox(viewHolder, position);
            // One-to-one items count as evaluated by their comment status; mini-class items always
            // count as evaluated, so their boxes are always disabled.
            if (isItemEvaluated(position)) {
                viewHolder.checkBox.setEnabled(false);
            } else {
                viewHolder.checkBox.setEnabled(true);
            }
            // The box is not clickable, so its state changes only through toggleCheckBox or
            // through rebinding.
            viewHolder.checkBox.setClickable(false);
            // checkedListener reads this position to find the item, so the tag must be set on
            // every bind.
            viewHolder.checkBox.setTag(position);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            // Outside selection mode the box is hidden and keeps its tag and listener from any
            // earlier binding.
            viewHolder.checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Detaching the listener while the checked state is restored keeps rebinding from adding or
     * removing items or forwarding events.
     */
    private void updateCheckBox(MyViewHolder viewHolder, int position) {
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        if (selectedItems.contains(items.get(position))) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        viewHolder.checkBox.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * Returns the live list, so changes by the caller affect the adapter's selection.
     */
    public ArrayList getSelectedItems() {
        return selectedItems;
    }

    /**
     * Adds without checking for duplicates, then redraws the rows so their boxes reflect the new
     * selection.
     */
    public void addSelectedItems(List selectedItems) {
        this.selectedItems.addAll(selectedItems);
        notifyDataSetChanged();
    }

    /**
     * Looks up the item at the position and applies isEvaluated to it.
     */
    public boolean isItemEvaluated(int position) {
        return isEvaluated(getItem(position));
    }

    /**
     * For a one-to-one item the result is its comment status; any other object is evaluated only
     * if it is a mini-class item.
     */
    public boolean isEvaluated(Object item) {
        return (item instanceof EvaluateOne2OneHistory ? ((EvaluateOne2OneHistory) item).getCommentStatus() : item instanceof EvaluateMiniclassHistory);
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkChangeListener = listener;
    }

    /**
     * Takes the first view with id checkBox under the given row. It does not check whether the box
     * is enabled, so callers that must skip evaluated rows should test isItemEvaluated first.
     */
    public void toggleCheckBox(ViewGroup parent) {
        CheckBox checkBox = (CheckBox) parent.findViewById(R.id.checkBox);
        // Flipping the state calls checkedListener when one is attached, which updates
        // selectedItems and notifies the caller.
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
    }
}
