/*
 * Binds the password-change fragment's seven view fields to views looked up by resource id in a
 * layout source, and clears them again. bind fetches each view with findRequiredView, which fails
 * with the quoted field description if the id is absent, then casts it to the field's declared
 * type. unbind nulls the same seven fields. The fragment reaches these two methods through
 * ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView.
 */
package com.quanodex.platform.work.frg.usercenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class RevisePassWordFragment$$ViewBinder<T extends RevisePassWordFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes the same id and description to findRequiredView and castView, so any error
   * names the fragment field that could not be filled.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.loginAccount = finder.castView((View) finder.findRequiredView(source, R.id.email, "field 'loginAccount'"), R.id.email, "field 'loginAccount'");
    target.currentPassword = finder.castView((View) finder.findRequiredView(source, R.id.current_follow_type, "field 'currentPassword'"), R.id.current_follow_type, "field 'currentPassword'");
    target.newPassword = finder.castView((View) finder.findRequiredView(source, R.id.current_follow_type_icon, "field 'newPassword'"), R.id.current_follow_type_icon, "field 'newPassword'");
    target.comfirmPassword = finder.castView((View) finder.findRequiredView(source, R.id.current_follow_type_text, "field 'comfirmPassword'"), R.id.current_follow_type_text, "field 'comfirmPassword'");
    target.comfirm = finder.castView((View) finder.findRequiredView(source, R.id.email_sign_in_button, "field 'comfirm'"), R.id.email_sign_in_button, "field 'comfirm'");
    target.ctbBtnBack = finder.castView((View) finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctbBtnBack'"), R.id.ctb_btn_back, "field 'ctbBtnBack'");
    target.ctbTitleLabel = finder.castView((View) finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctbTitleLabel'"), R.id.ctb_title_label, "field 'ctbTitleLabel'");
  }

  /**
   * Nulls exactly the fields bind set, so after teardown the fragment holds no views from the
   * destroyed layout.
   */
  @Override public void unbind(T target) {
    target.loginAccount = null;
    target.currentPassword = null;
    target.newPassword = null;
    target.comfirmPassword = null;
    target.comfirm = null;
    target.ctbBtnBack = null;
    target.ctbTitleLabel = null;
  }
}
