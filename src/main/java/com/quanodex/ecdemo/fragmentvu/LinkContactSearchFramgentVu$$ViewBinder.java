/*
 * Connects the five fields of a LinkContactSearchFramgentVu to views found by id in a source: the
 * search label, the empty-results panel, the result list, the search box and the cancel button.
 * Each view is required and cast to its field's type. unbind sets all five fields back to null.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.baishi.work.R;

public class LinkContactSearchFramgentVu$$ViewBinder<T extends com.quanodex.ecdemo.fragmentvu.LinkContactSearchFramgentVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Fails with the quoted field description if search_content is missing or cannot be cast
        // to the field's type.
        target.searchContent = finder.castView((View) finder.findRequiredView(source, R.id.search_content, "field 'searchContent'"), R.id.search_content, "field 'searchContent'");
        target.empty_tips_linearlayout = finder.castView((View) finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'"), R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
        // Here the id listview fills the field named listView, so the description names the field,
        // not the id.
        target.listView = finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listView'"), R.id.listview, "field 'listView'");
        target.mEditText = finder.castView((View) finder.findRequiredView(source, R.id.search_edit, "field 'mEditText'"), R.id.search_edit, "field 'mEditText'");
        target.cancleBtn = finder.castView((View) finder.findRequiredView(source, R.id.cancleBtn, "field 'cancleBtn'"), R.id.cancleBtn, "field 'cancleBtn'");
    }

    /**
     * Clears exactly the fields assigned in bind, so the target keeps no view references after
     * unbinding.
     */
    @Override
    public void unbind(T target) {
        target.searchContent = null;
        target.empty_tips_linearlayout = null;
        target.listView = null;
        target.mEditText = null;
        target.cancleBtn = null;
    }
}
