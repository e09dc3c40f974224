/*
 * Implements ButterKnife's ViewBinder for OrderSearchFragmentVu. bind looks up each of the five
 * views by resource id in the source and writes it into the matching public field, and unbind
 * clears those same fields. ButterKnife.bind in OrderSearchFragmentVu reaches this class, so
 * adding a bound field means adding a lookup here and a matching null in unbind.
 */
package com.quanodex.platform.work.vu.neworder;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;

public class OrderSearchFragmentVu$$ViewBinder<T extends OrderSearchFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error quoting the field description if the id is absent,
        // and castView does the same when the view is not the expected widget type.
        view = finder.findRequiredView(source, R.id.search_edit, "field 'mEditText'");
        target.mEditText = (EditText) finder.castView(view, R.id.search_edit, "field 'mEditText'");
        view = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
        target.searchContent = (TextView) finder.castView(view, R.id.search_content, "field 'searchContent'");
        view = finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
        target.empty_tips_linearlayout = (LinearLayout) finder.castView(view, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
        view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
        target.listView = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'listView'");
        view = finder.findRequiredView(source, R.id.control_view, "field 'control_view'");
        target.control_view = (TextView) finder.castView(view, R.id.control_view, "field 'control_view'");
    }

    /**
     * Nulling the fields stops the target from holding views after teardown.
     */
    @Override public void unbind(T target) {
        target.mEditText = null;
        target.searchContent = null;
        target.empty_tips_linearlayout = null;
        target.listView = null;
        target.control_view = null;
    }
}
