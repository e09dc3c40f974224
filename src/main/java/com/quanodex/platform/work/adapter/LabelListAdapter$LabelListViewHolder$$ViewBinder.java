/*
 * Binds the group-name text and the tag flow layout of a LabelListAdapter.LabelListViewHolder by
 * id, casting each to its field's type, and clears both fields on unbind.
 */
package com.quanodex.platform.work.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.zhy.view.flowlayout.TagFlowLayout;

// Generated code from Butter Knife. Do not modify!
public class LabelListAdapter$LabelListViewHolder$$ViewBinder<T extends com.quanodex.platform.work.adapter.LabelListAdapter.LabelListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail with a message naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_table_group_name, "field 'mTvTableGroupName'");
    target.mTvTableGroupName = (TextView) finder.castView(view, R.id.tv_table_group_name, "field 'mTvTableGroupName'");
    view = finder.findRequiredView(source, R.id.tfl_flow_layout, "field 'mFlowLayout'");
    target.mFlowLayout = (TagFlowLayout) finder.castView(view, R.id.tfl_flow_layout, "field 'mFlowLayout'");
  }

  @Override public void unbind(T target) {
    target.mTvTableGroupName = null;
    target.mFlowLayout = null;
  }
}
