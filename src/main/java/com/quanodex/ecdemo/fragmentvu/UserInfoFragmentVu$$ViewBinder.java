/*
 * Attaches the nine view fields of a UserInfoFragmentVu to the views with matching ids under
 * source, casting each one to its field's type. unbind resets all nine fields to null. The text
 * argument names the field in the error raised when a view is absent.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quanodex.baishi.work.R;

public class UserInfoFragmentVu$$ViewBinder<T extends UserInfoFragmentVu> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.contact_nameTv, "field 'contactNameTv'");
    target.contactNameTv = finder.castView(view, R.id.contact_nameTv, "field 'contactNameTv'");
    // The view with id contact_numer is stored in deptTextView, which bindUserInfo fills with the
    // department line.
    view = finder.findRequiredView(source, R.id.contact_numer, "field 'deptTextView'");
    target.deptTextView = finder.castView(view, R.id.contact_numer, "field 'deptTextView'");
    view = finder.findRequiredView(source, R.id.position, "field 'position'");
    target.position = finder.castView(view, R.id.position, "field 'position'");
    view = finder.findRequiredView(source, R.id.tellNum, "field 'tellNum'");
    target.tellNum = finder.castView(view, R.id.tellNum, "field 'tellNum'");
    view = finder.findRequiredView(source, R.id.sendMsg, "field 'sendMsg'");
    target.sendMsg = finder.castView(view, R.id.sendMsg, "field 'sendMsg'");
    view = finder.findRequiredView(source, R.id.callTell, "field 'callTell'");
    target.callTell = finder.castView(view, R.id.callTell, "field 'callTell'");
    // borderLinearLayout and progressActivity are package-private in the target, and this class
    // can set them only because both classes share a package.
    view = finder.findRequiredView(source, R.id.borderLinearLayout, "field 'borderLinearLayout'");
    target.borderLinearLayout = finder.castView(view, R.id.borderLinearLayout, "field 'borderLinearLayout'");
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
  }

  /**
   * Clears the fields in the same order as bind. Until the next bind, calls on the view holder
   * that touch these fields will fail.
   */
  @Override public void unbind(T target) {
    target.desc = null;
    target.contactNameTv = null;
    target.deptTextView = null;
    target.position = null;
    target.tellNum = null;
    target.sendMsg = null;
    target.callTell = null;
    target.borderLinearLayout = null;
    target.progressActivity = null;
  }
}
