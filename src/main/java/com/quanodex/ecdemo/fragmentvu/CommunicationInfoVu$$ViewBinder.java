/*
 * Copies six views, found by id in the given source, into CommunicationInfoVu's fields: the
 * group-name, pinned-header, refuse-message and exit-group setting rows, the member grid and the
 * progress container. Each lookup is required, so a missing id fails the bind, and each cast
 * assumes the view has its field's type. unbind nulls all six fields so the Vu holds no views
 * afterwards.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.baishi.work.R;

public class CommunicationInfoVu$$ViewBinder<T extends CommunicationInfoVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_name, "field 'group_name'");
    target.group_name = finder.castView(view, R.id.group_name, "field 'group_name'");
    view = finder.findRequiredView(source, R.id.pinnedhader, "field 'pinnedhader'");
    target.pinnedhader = finder.castView(view, R.id.pinnedhader, "field 'pinnedhader'");
    view = finder.findRequiredView(source, R.id.refuse_message, "field 'refuse_message'");
    target.refuse_message = finder.castView(view, R.id.refuse_message, "field 'refuse_message'");
    view = finder.findRequiredView(source, R.id.exit_group, "field 'exitGroup'");
    target.exitGroup = finder.castView(view, R.id.exit_group, "field 'exitGroup'");
    view = finder.findRequiredView(source, R.id.common_grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.common_grid_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
  }

  @Override public void unbind(T target) {
    target.group_name = null;
    target.pinnedhader = null;
    target.refuse_message = null;
    target.exitGroup = null;
    target.gridView = null;
    target.progressActivity = null;
  }
}
