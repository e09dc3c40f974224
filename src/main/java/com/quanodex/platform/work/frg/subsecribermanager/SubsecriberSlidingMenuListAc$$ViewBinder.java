/*
 * Connects seven view fields of SubsecriberSlidingMenuListAc to views looked up by id in the
 * source view, and sets them back to null on unbind.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.R;

public class SubsecriberSlidingMenuListAc$$ViewBinder<T extends SubsecriberSlidingMenuListAc> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each field takes the same two steps: findRequiredView fails, naming the quoted field, if
        // the id is absent, and castView converts the view to the field's declared type.
        View view;
        view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
        target.searchEdit = finder.castView(view, R.id.search_edit, "field 'searchEdit'");
        // The search_src_text view fills searchBtn, which the page uses as the button that runs a
        // search.
        view = finder.findRequiredView(source, R.id.search_src_text, "field 'searchBtn'");
        target.searchBtn = finder.castView(view, R.id.search_src_text, "field 'searchBtn'");
        view = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
        target.searchContent = finder.castView(view, R.id.search_content, "field 'searchContent'");
        view = finder.findRequiredView(source, R.id.empty_search_tv, "field 'emptySearchTv'");
        target.emptySearchTv = finder.castView(view, R.id.empty_search_tv, "field 'emptySearchTv'");
        view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
        target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
        view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
        target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
        // The listView field is filled from the listView1 id.
        view = finder.findRequiredView(source, R.id.listView1, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView1, "field 'listView'");        }

    @Override public void unbind(T target) {
        // Nulling every field lets the target drop its references to the view tree after
        // unbinding.
        target.searchEdit = null;
        target.searchBtn = null;
        target.searchContent = null;
        target.emptySearchTv = null;
        target.progressActivity = null;
        target.ctb_btn_back = null;
        target.listView = null;
    }
}
