/*
 * Implements ButterKnife's ViewBinder for CourseSearchVu. bind finds each of the six views by id
 * in the source, casts it to the field's type and stores it on the target, and unbind resets every
 * one of those fields to null. Each lookup and each null must stay paired with a bound field of
 * CourseSearchVu.
 */
package com.quanodex.platform.work.vu.one2one;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.BorderTextView;
import com.quanodex.platform.work.R;

public class CourseSearchVu$$ViewBinder<T extends CourseSearchVu> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_edit, "field 'mEditText'");
        target.mEditText = (EditText) finder.castView(view, R.id.search_edit, "field 'mEditText'");
        // The field named cancel is bound from the id cancleBtn; the description string carries
        // the field name for error messages.
        view = finder.findRequiredView(source, R.id.cancleBtn, "field 'cancel'");
        target.cancel = (Button) finder.castView(view, R.id.cancleBtn, "field 'cancel'");
        view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
        target.listView = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'listView'");
        view = finder.findRequiredView(source, R.id.ll_search_type, "field 'll_search_type'");
        target.ll_search_type = (LinearLayout) finder.castView(view, R.id.ll_search_type, "field 'll_search_type'");
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = (LinearLayout) finder.castView(view, R.id.container, "field 'container'");
        // searchContent is package-private in CourseSearchVu, so this direct assignment works only
        // because both classes share a package.
        view = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
        target.searchContent = (BorderTextView) finder.castView(view, R.id.search_content, "field 'searchContent'");
    }

    @Override public void unbind(T target) {
        target.mEditText = null;
        target.cancel = null;
        target.listView = null;
        target.ll_search_type = null;
        target.container = null;
        target.searchContent = null;
    }
}
