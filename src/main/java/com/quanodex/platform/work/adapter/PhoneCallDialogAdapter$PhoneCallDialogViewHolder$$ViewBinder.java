/*
 * Copies the two text views of a phone-call row into its view holder and clears them again; bind
 * must run before the holder's fields are read, and after unbind they are null.
 */
package com.quanodex.platform.work.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class PhoneCallDialogAdapter$PhoneCallDialogViewHolder$$ViewBinder<T extends PhoneCallDialogAdapter.PhoneCallDialogViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the quoted field, if the row layout lacks this id, so a
        // missing view shows up at binding rather than later as a null field.
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = (TextView) finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_phone_num, "field 'mTvPhoneNum'");
        target.mTvPhoneNum = (TextView) finder.castView(view, R.id.tv_phone_num, "field 'mTvPhoneNum'");
    }

    @Override public void unbind(T target) {
        target.mTvName = null;
        target.mTvPhoneNum = null;
    }
}
