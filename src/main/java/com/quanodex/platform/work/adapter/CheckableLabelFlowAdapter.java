/*
 * Supplies one inflated text view per label to a flow layout, showing the label name and keeping
 * the label entity as the view's tag. labels is the same list object passed to the base
 * constructor, and replaceLabels refills that list in place and asks the layout to redraw.
 */
package com.quanodex.platform.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.PhonRecorder.entity.SingleLabelEntity;
import com.quanodex.platform.work.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;

public class CheckableLabelFlowAdapter extends TagAdapter<SingleLabelEntity> {

    private ArrayList<SingleLabelEntity> labels = new ArrayList<>();
    private boolean checkable;

    private int[][] stateColors = new int[][]{
            new int[]{-android.R.attr.state_checked},
            new int[]{android.R.attr.state_checked},
    };
    private int[] colors = new int[]{
            ManagerApplication.getContext().getResources().getColor(R.color.corner_text_gray),
            ManagerApplication.getContext().getResources().getColor(R.color.corner_blue)
    };

    public CheckableLabelFlowAdapter(ArrayList<SingleLabelEntity> datas, boolean checkable) {
        super(datas);
        this.checkable = checkable;
        // labels aliases the caller's list, so replaceLabels and getLabels act on that very list.
        this.labels = datas;
    }



    @Override
    public View getView(FlowLayout flowLayout, int position, SingleLabelEntity singleLabelEntity) {
        TextView labelView = (TextView) LayoutInflater.from(ManagerApplication.getContext())
                .inflate(R.layout.item_flow_layout, flowLayout, false);
        labelView.setText(labels.get(position).getLabelName());
        // The tag lets click or selection handlers get the entity back from the view.
        labelView.setTag(labels.get(position));
        return labelView;
    }

    /**
     * 替换数据源刷新界面
     * @param datas
     */
    public void replaceLabels(ArrayList<SingleLabelEntity> datas) {
        // datas must be a different list from labels: clear runs first, so passing getLabels()
        // would leave the list empty.
        labels.clear();
        labels.addAll(datas);
        notifyDataChanged();
    }

    public ArrayList<SingleLabelEntity> getLabels(){
        return labels;
    }
}
