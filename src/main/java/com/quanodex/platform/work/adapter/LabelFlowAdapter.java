/*
 * Supplies one text view per label to a flow layout, inflated from a layout resource chosen by the
 * caller. When checkable is set, each view also gets a selector background and a text color that
 * switches between gray and blue with its checked state.
 */
package com.quanodex.platform.work.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.PhonRecorder.entity.SingleLabelEntity;
import com.quanodex.platform.work.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;

public class LabelFlowAdapter extends TagAdapter<SingleLabelEntity> {

    private ArrayList<SingleLabelEntity> labels = new ArrayList<>();
    private boolean checkable;

    /**
     * The only constructor always replaces this default with its argument.
     */
    private int layoutRes = R.layout.item_label_list_flow_layout;
    /**
     * Each state set pairs with the color at the same index in colors: the first matches views not
     * checked, the second checked ones.
     */
    private int[][] stateColors = new int[][]{
            new int[]{-android.R.attr.state_checked},
            new int[]{android.R.attr.state_checked},
    };
    /**
     * Colors are resolved once per adapter from the application context.
     */
    private int[] colors = new int[]{
            ManagerApplication.getContext().getResources().getColor(R.color.corner_text_gray),
            ManagerApplication.getContext().getResources().getColor(R.color.corner_blue)
    };



    public LabelFlowAdapter(ArrayList<SingleLabelEntity> datas, boolean checkable, int layoutRes) {
        super(datas);
        this.checkable = checkable;
        this.labels = datas;
        this.layoutRes = layoutRes;
    }



    @Override
    public View getView(FlowLayout flowLayout, int position, SingleLabelEntity singleLabelEntity) {
        TextView labelView = (TextView) LayoutInflater.from(ManagerApplication.getContext())
                .inflate(layoutRes, flowLayout, false);
        labelView.setText(labels.get(position).getLabelName());
        labelView.setTag(labels.get(position));
        applyStyle(labelView);
        return labelView;
    }

    private void applyStyle(TextView labelView) {
        // When not checkable, the view keeps the background and color from its layout.
        if (checkable) {
            labelView.setBackgroundResource(R.drawable.flow_layout_selector);
            labelView.setTextColor(new ColorStateList(stateColors, colors));
        }
    }
}
