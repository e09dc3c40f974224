/*
 * Binds the view with id addBtn from the given source into groupChatBtn, failing if it is absent;
 * unbind clears the field so the view can be released.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.baishi.work.R;

public class CommunicationFragmentVu$$ViewBinder<T extends CommunicationFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addBtn, "field 'groupChatBtn'");
    target.groupChatBtn = finder.castView(view, R.id.addBtn, "field 'groupChatBtn'");
  }

  @Override public void unbind(T target) {
    target.groupChatBtn = null;
  }
}
