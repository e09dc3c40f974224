/*
 * Shows a list of evaluation-history rows and lets rows be picked through a checkbox when select
 * mode is on. Each row is either a course evaluation with three scores or a study-tracking
 * comment. The view type from getItemViewType decides which branch of bindItem fills the row, and
 * isEvaluated applies the matching "has been evaluated" rule that enables or disables the
 * checkbox. Checked entities live in selectedEntities, which itemCheckListener updates from the
 * position stored in each checkbox tag before it forwards the change to the outer listener;
 * toggleCheckBox drives this by flipping the box in a clicked row.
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
import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.EvaluateCommentType;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价记录列表项
 *
 */
public class EvaluateHistoryAdapter extends ViewHolderAdapter<EvaluateHistoryEntity, ViewHolder> {

    /**
     * Outer listener set through setOnCheckChangeListener; while it is null, selection changes are
     * only recorded in selectedEntities.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener;

    /**
     * The cast holds because createViewHolder always supplies a MyViewHolder.
     */
    @Override
    protected View inflateView(ViewHolder viewHolder, int i, ViewGroup viewGroup) {
        return createItemView((MyViewHolder)viewHolder,i,viewGroup);
    }

    @Override
    protected void bindView(ViewHolder viewHolder, int i, View view, EvaluateHistoryEntity o) {
        bindItem((MyViewHolder) viewHolder,i,view,o);
    }

    @Override
    protected ViewHolder createViewHolder() {
        return newViewHolder();
    }

    public EvaluateHistoryAdapter(List items) {
        super(items);
    }

    public class MyViewHolder extends ViewHolder{

        @Bind(R.id.name_tv)
        TextView name;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.account)
        TextView star;
        @Bind(R.id.tv_course_info)
        TextView evaluate;
        @Bind(R.id.checkBox)
        CheckBox checkBox;

        void bindViews(View rootView){
            ButterKnife.bind(this,rootView);
        }
    }

    protected MyViewHolder newViewHolder() {
        return new MyViewHolder();
    }

    /**
     * Course comments map to 0, study comments to 1, and any other value falls back to 0, so a row
     * with an unrecognised type is drawn as a course row.
     */
    @Override
    public int getItemViewType(int position) {
        return EvaluateCommentType.COURSECOMMENTTYPE.commentType.equals(getItem(position).getCommentType())?0:
                EvaluateCommentType.STUDYCOMMENTTYPE.commentType.equals(getItem(position).getCommentType())?1:0;
    }

    /**
     * Must match the two values getItemViewType can return.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Inflates the row without attaching it to the parent and binds the holder's fields to it
     * once, when the view is created.
     */
    protected View createItemView(MyViewHolder holder, int position, ViewGroup parent) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluate_miniclass_list_adapter, parent, false);
        holder.bindViews(convertView);
        return convertView;
    }

    protected void bindItem(MyViewHolder holder, int position, View convertView, EvaluateHistoryEntity evaluateHistoryEntity) {


        holder.name.setText(evaluateHistoryEntity.getStudentName());
        // A course row counts as unevaluated if any one of its three scores is 0. For scores 4, 0,
        // 5 the star line is hidden, the placeholder text replaces the evaluation and the time is
        // blanked.
        if(getItemViewType(position) == 0) {//评价课程
            if(evaluateHistoryEntity.getLearningAttitude() == 0 || evaluateHistoryEntity.getKonwledgeMastery() == 0 || evaluateHistoryEntity.getApplicationEvaluation() == 0) {
                holder.star.setVisibility(View.GONE);
                holder.evaluate.setText(convertView.getResources().getString(R.string.evaluate_null));
                holder.time.setText("");
            } else {
                holder.star.setVisibility(View.VISIBLE);
                holder.star.setText(String.format(convertView.getResources().getString(R.string.miniclass_student_star), evaluateHistoryEntity.getLearningAttitude(), evaluateHistoryEntity.getKonwledgeMastery(), evaluateHistoryEntity.getApplicationEvaluation()));
                holder.time.setText(evaluateHistoryEntity.getCommentTime());

                bindEvaluation(holder, evaluateHistoryEntity);

            }
        } else {//学情跟踪
            // A study row counts as evaluated only when its comment type value is non-empty; the
            // label shown then uses the comment type name instead.
            if(StringUtil.isEmpty(evaluateHistoryEntity.getStudentCommentTypeValue())) {
                holder.star.setVisibility(View.GONE);
                holder.evaluate.setText(convertView.getResources().getString(R.string.evaluate_null));
                holder.time.setText("");
            } else {
                holder.star.setVisibility(View.VISIBLE);
                holder.star.setText(String.format(convertView.getResources().getString(R.string.comment_type), evaluateHistoryEntity.getStudentCommentTypeName()));
                holder.time.setText(evaluateHistoryEntity.getCommentTime());
                bindEvaluation(holder, evaluateHistoryEntity);
            }

        }

        // In select mode the box is restored from selectedEntities and tagged with the position
        // that itemCheckListener reads. It is made non-clickable, so changes come through
        // toggleCheckBox rather than direct taps.
        if(selectMode){
            bindCheckBox(holder, position);
            if(isEvaluatedAt(position)){
                holder.checkBox.setEnabled(false);
            }else{
                holder.checkBox.setEnabled(true);
            }
            holder.checkBox.setClickable(false);
            holder.checkBox.setTag(position);
            holder.checkBox.setVisibility(View.VISIBLE);
        }else{
            holder.checkBox.setVisibility(View.GONE);
        }
        // Applied in both modes: entities that are already evaluated get a disabled box and all
        // others an enabled one, by the same rule isEvaluatedAt uses.
        if(isEvaluated(evaluateHistoryEntity)){
            holder.checkBox.setEnabled(false);
        }else{
            holder.checkBox.setEnabled(true);
        }
    }

    /**
     * Teacher text wins when it is present. Otherwise the voice marker and then the picture marker
     * are appended, so an item with an upload file path and two picture paths shows both markers,
     * and one with neither shows the no_evaluate string.
     */
    private void bindEvaluation(MyViewHolder holder, EvaluateHistoryEntity evaluateHistoryEntity){
        if (StringUtil.isEmpty(evaluateHistoryEntity.getTeacherComments())){
            StringBuilder stringBuilder = new StringBuilder();
            if(!StringUtil.isEmpty(evaluateHistoryEntity.getUploadFilePath())){
                stringBuilder.append("[语音]");
            }
            if(evaluateHistoryEntity.getUploadPicsPaths() != null && evaluateHistoryEntity.getUploadPicsPaths().length > 0){
                stringBuilder.append("[图片]");
            }
            if (!StringUtil.isEmpty(stringBuilder.toString())){
                holder.evaluate.setText(stringBuilder.toString());
            } else {
                holder.evaluate.setText(R.string.no_evaluate);
            }
        } else {
            holder.evaluate.setText(evaluateHistoryEntity.getTeacherComments());
        }
    }

    public boolean isEvaluatedAt(int position){
        return isEvaluated(getItem(position));
    }

    /**
     * Course comments need all three scores to be non-zero; every other comment type, including
     * unrecognised ones, needs a non-empty comment type value.
     */
    public boolean isEvaluated(EvaluateHistoryEntity evaluateHistoryEntity){
        return EvaluateCommentType.COURSECOMMENTTYPE.commentType.equals(evaluateHistoryEntity.getCommentType())?evaluateHistoryEntity.getLearningAttitude() != 0 && evaluateHistoryEntity.getKonwledgeMastery() != 0 && evaluateHistoryEntity.getApplicationEvaluation() != 0:
                !StringUtil.isEmpty(evaluateHistoryEntity.getStudentCommentTypeValue());
    }

    /**
     * Entities the user has checked, kept without duplicates; membership is tested with contains,
     * so it depends on the entity's equals.
     */
    private ArrayList<EvaluateHistoryEntity> selectedEntities = new ArrayList<>();

    private void bindCheckBox(MyViewHolder holder, int position) {
        // Detaching the listener first keeps the setChecked restore below from firing
        // itemCheckListener and altering the selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        //新布局复用了。check状态要重置
        holder.checkBox.setEnabled(true);
        if (selectedEntities.contains(items.get(position))) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnCheckedChangeListener(this.itemCheckListener);
        holder.checkBox.setEnabled(false);
    }

    /**
     * Returns the adapter's own list, so changes the caller makes to it alter the selection.
     */
    public ArrayList<EvaluateHistoryEntity> getCheckedItems() {
        return selectedEntities;
    }

    /**
     * Does not refresh the list; the new mode appears only when rows are next bound.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    private boolean selectMode;

    /**
     * Reads the row position from the tag set in bindItem, then adds or removes the entity at that
     * position in items.
     */
    private CompoundButton.OnCheckedChangeListener itemCheckListener =new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {
                if(!selectedEntities.contains(items.get((int) buttonView.getTag()))){
                    selectedEntities.add(items.get((int) buttonView.getTag()));
                }

            } else {
                selectedEntities.remove(items.get((int) buttonView.getTag()));
            }

            // The outer listener is called after the selection list has been updated, so it can
            // read getCheckedItems.
            if(checkChangeListener != null){
                checkChangeListener.onCheckedChanged(buttonView,isChecked);
            }
        }
    };

    public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener onCheckChangeListenerl){
        this.checkChangeListener = onCheckChangeListenerl;
    }

    /**
     * The clicked view must contain a view with id checkBox. Flipping it goes through setChecked,
     * so in select mode itemCheckListener records the change.
     */
    public void toggleCheckBox(ViewGroup clickedView){
        CheckBox checkBox = (CheckBox) clickedView.findViewById(R.id.checkBox);

        if(checkBox.isChecked()){
            checkBox.setChecked(false);
        }else{
            checkBox.setChecked(true);
        }
    }


}
