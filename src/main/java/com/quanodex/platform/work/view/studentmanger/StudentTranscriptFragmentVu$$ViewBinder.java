/*
 * Binds the six @Bind fields of StudentTranscriptFragmentVu to views found by id under source, and
 * nulls them in unbind. Each lookup goes through findRequiredView, which fails with the quoted
 * field description if the id is absent. castView then casts to the field's declared type.
 */
package com.quanodex.platform.work.view.studentmanger;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;

public class StudentTranscriptFragmentVu$$ViewBinder<T extends StudentTranscriptFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.saixuan, "field 'saixuan'");
        target.saixuan = finder.castView(view, R.id.saixuan, "field 'saixuan'");
        view = finder.findRequiredView(source, R.id.tv_edit_search, "field 'tv_edit_search'");
        target.tv_edit_search = finder.castView(view, R.id.tv_edit_search, "field 'tv_edit_search'");
        view = finder.findRequiredView(source, R.id.search_edit, "field 'search'");
        target.search = finder.castView(view, R.id.search_edit, "field 'search'");
        // The field named ListView is declared as a PullToRefreshListView, so the view with id
        // listview must be of that class.
        view = finder.findRequiredView(source, R.id.listview, "field 'ListView'");
        target.ListView = finder.castView(view, R.id.listview, "field 'ListView'");
        view = finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
        target.empty_tips_linearlayout = finder.castView(view, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
        view = finder.findRequiredView(source, R.id.slidingmenuview, "field 'slidingMenuView'");
        target.slidingMenuView = finder.castView(view, R.id.slidingmenuview, "field 'slidingMenuView'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field bound above, so none may be used after unbind until bind runs again.
        target.saixuan = null;
        target.tv_edit_search = null;
        target.search = null;
        target.ListView = null;
        target.empty_tips_linearlayout = null;
        target.slidingMenuView = null;
    }
}
