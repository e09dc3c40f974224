/*
 * Shows label groups in a RecyclerView, one row per LabelEntity with its name and a TagFlowLayout
 * of its options. parseLabels splits each group's comma-separated options string into
 * SingleLabelEntity items. When a selection is present, buildLabelCache parses every group once
 * and caches the lists by column name. Through markSelected, it also records which option indexes
 * match a selected label by name and copies group id, multiple and tag into the selected entries.
 * onBindViewHolder reads the cached list and its indexes to preselect tags, so setSelectedLabels
 * or setEntities must run for the cache to reflect new data.
 */
package com.quanodex.platform.work.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.PhonRecorder.entity.LabelEntity;
import com.quanodex.platform.work.PhonRecorder.entity.SingleLabelEntity;
import com.quanodex.platform.work.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LabelListAdapter extends RecyclerView.Adapter<LabelListAdapter.LabelListViewHolder> {

    private List<LabelEntity> labelEntities = new ArrayList<LabelEntity>();
    private TagFlowLayout.OnTagClickListener onTagClickListener;
    private int layoutResId;
    private List<SingleLabelEntity> selectedLabels;
    /**
     * Parsed options per group, keyed by column name; groups sharing a column name share one list.
     */
    private Map<String, ArrayList<SingleLabelEntity>> labelCache;
    /**
     * Keyed by the cached lists themselves. HashMap uses ArrayList equals and hashCode, so a key
     * matches any list with equal elements. It holds only lists that markSelected has seen.
     */
    private Map<ArrayList<SingleLabelEntity>, Set<Integer>> selectedIndexes;
    private boolean multiSelect = false;
    private int itemLayoutResId;

    public LabelListAdapter(int layoutResId, int itemLayoutResId) {
        selectedLabels = new ArrayList<SingleLabelEntity>();
        labelCache = new HashMap<String, ArrayList<SingleLabelEntity>>();
        selectedIndexes = new HashMap<ArrayList<SingleLabelEntity>, Set<Integer>>();
        this.layoutResId = layoutResId;
        this.itemLayoutResId = itemLayoutResId;
    }

    public LabelListAdapter(List<LabelEntity> labelEntities, int layoutResId, int itemLayoutResId, boolean multiSelect) {
        selectedLabels = new ArrayList<SingleLabelEntity>();
        labelCache = new HashMap<String, ArrayList<SingleLabelEntity>>();
        selectedIndexes = new HashMap<ArrayList<SingleLabelEntity>, Set<Integer>>();
        this.labelEntities = labelEntities;
        this.layoutResId = layoutResId;
        this.itemLayoutResId = itemLayoutResId;
        this.multiSelect = multiSelect;
    }

    @Override
    public LabelListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated through the context from ManagerApplication rather than the parent's context.
        View itemView = LayoutInflater.from(ManagerApplication.getContext()).inflate(layoutResId, parent, false);
        LabelListViewHolder labelListViewHolder = new LabelListViewHolder(itemView);
        return labelListViewHolder;
    }

    @Override
    public void onBindViewHolder(LabelListViewHolder holder, int position) {
        if (labelEntities == null || labelEntities.size() <= 0) {
            return;
        }
        LabelEntity labelEntity = labelEntities.get(position);
        // Uses the cached list when one exists, so its selected indexes can be found; otherwise
        // the options are parsed again on every bind.
        ArrayList<SingleLabelEntity> singleLabelEntities = getLabels(labelEntity, labelEntity.getColumnName());
        LabelFlowAdapter adapter = new LabelFlowAdapter(singleLabelEntities, multiSelect, itemLayoutResId);
        // getSelectedIndexes returns null for a list with no recorded entry, for example when no
        // selection was ever set.
        adapter.setSelectedIndexes(getSelectedIndexes(singleLabelEntities));
        holder.mFlowLayout.setAdapter(adapter);
        // A group whose multiple is 0 allows one selected tag; any other value passes -1 to
        // TagFlowLayout.
        holder.mFlowLayout.setMaxSelectCount(labelEntity.getMultiple() == 0 ? 1 : -1);
        holder.mFlowLayout.setOnTagClickListener(onTagClickListener);

        holder.mTvTableGroupName.setText(labelEntity.getName());
    }

    private void buildLabelCache() {
        for (int i = 0; i < labelEntities.size(); i++) {
            LabelEntity labelEntity = labelEntities.get(i);
            String options = labelEntity.getOptions();
            int multiple = labelEntity.getMultiple();
            String tableLabelGroupName = labelEntity.getColumnName();
            int id = labelEntity.getId();
            // A column name seen earlier reuses its cached list and only re-marks it, so a new
            // selection recomputes indexes without re-parsing.
            if (labelCache.get(tableLabelGroupName) != null) {
                markSelected(labelCache.get(tableLabelGroupName));
                continue;
            }
            ArrayList<SingleLabelEntity> singleLabelEntities = parseLabels(options, multiple, tableLabelGroupName, id);
            markSelected(singleLabelEntities);
            labelCache.put(tableLabelGroupName, singleLabelEntities);
        }
    }

    /**
     * Splits at each comma in order: "A,B,C" yields A and B in the loop, then C as the remainder.
     * "A," yields A and an empty label, and null or "" yields an empty list. Each label carries
     * the group's column name, id and multiple.
     */
    @NonNull
    private ArrayList<SingleLabelEntity> parseLabels(String options, int multiple, String tableLabelGroupName, int id) {
        ArrayList<SingleLabelEntity> singleLabelEntities = new ArrayList<SingleLabelEntity>();
        String remain = options;
        if (remain != null && remain.contains(",")) {
            while (remain.contains(",")) {
                int firstCommaIndex = remain.indexOf(",");
                String labelName = remain.substring(0, firstCommaIndex);
                singleLabelEntities.add(new SingleLabelEntity(labelName, tableLabelGroupName, id, multiple));
                remain = remain.substring(firstCommaIndex + 1, remain.length());
            }
            // 最后一个标签
            singleLabelEntities.add(new SingleLabelEntity(remain, tableLabelGroupName, id, multiple));
        } else if (!TextUtils.isEmpty(remain)) {
            singleLabelEntities.add(new SingleLabelEntity(remain, tableLabelGroupName, id, multiple));
        }
        return singleLabelEntities;
    }

    private ArrayList<SingleLabelEntity> buildLabels(LabelEntity labelEntity) {
        ArrayList<SingleLabelEntity> singleLabelEntities = null;
        if (labelEntity != null) {
            singleLabelEntities = parseLabels(labelEntity.getOptions(), labelEntity.getMultiple(), labelEntity.getColumnName(), labelEntity.getId());
        }
        return singleLabelEntities;
    }

    // 会变更selectedLabels中匹配项的labelGroupId、multiple和tag.
    private void markSelected(ArrayList<SingleLabelEntity> singleLabelEntities) {
        // Indexes start empty, so with no selected labels every list is stored with an empty set.
        Set<Integer> selectedIdx = new HashSet<Integer>();
        if (selectedLabels != null && selectedLabels.size() > 0) {
            for (int i = 0; i < singleLabelEntities.size(); i++) {
                for (int j = 0; j < selectedLabels.size(); j++) {
                    // Matching is by label name only; the inner break stops at the first selected
                    // entry with that name.
                    if (singleLabelEntities.get(i).getLabelName().equals(selectedLabels.get(j).getLabelName())) {
                        SingleLabelEntity selected = selectedLabels.get(j);
                        SingleLabelEntity entity = singleLabelEntities.get(i);
                        selected.setLabelGroupId(entity.getLabelGroupId());
                        selected.setMultiple(entity.getMultiple());
                        selected.setTag(entity.getTag());
                        selectedIdx.add(Integer.valueOf(i));
                        break;
                    }
                }
            }
        }
        // Overwrites any earlier set for an equal list, so the last call wins.
        selectedIndexes.put(singleLabelEntities, selectedIdx);
    }

    @NonNull
    private Set<Integer> getSelectedIndexes(ArrayList<SingleLabelEntity> centuries) {
        return selectedIndexes.get(centuries);
    }

    @Override
    public int getItemCount() {
        return labelEntities != null ? labelEntities.size() : 0;
    }

    /**
     * Clearing both maps drops state built for the old entities. With no selection the cache stays
     * empty, and rows parse their options at bind time.
     */
    public void setEntities(List<LabelEntity> entities) {
        this.labelEntities = entities;
        labelCache.clear();
        selectedIndexes.clear();
        if (entities != null && !selectedLabels.isEmpty()) {
            buildLabelCache();
        }
        notifyDataSetChanged();
    }

    public static class LabelListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tfl_flow_layout)
        TagFlowLayout mFlowLayout;

        @Bind(R.id.tv_table_group_name)
        TextView mTvTableGroupName;

        public LabelListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnLabelListClickClickListener(TagFlowLayout.OnTagClickListener tagClickListener) {
        this.onTagClickListener = tagClickListener;
    }

    private ArrayList<SingleLabelEntity> getLabels(LabelEntity labelEntity, String columnName) {
        ArrayList<SingleLabelEntity> singleLabelEntities = labelCache.get(columnName);
        if (singleLabelEntities == null) {
            singleLabelEntities = buildLabels(labelEntity);
        }
        return singleLabelEntities;
    }

    /**
     * The selection is copied, not kept; null is ignored and leaves the previous selection in
     * place. The groups are redrawn with it.
     */
    public void setSelectedLabels(List<SingleLabelEntity> selectedLabels) {
        if (selectedLabels != null) {
            this.selectedLabels.clear();
            this.selectedLabels.addAll(selectedLabels);
            // Adds to the existing cache without clearing it, so groups already cached keep their
            // parsed lists.
            buildLabelCache();
            notifyDataSetChanged();
        }
    }
}
