package com.quanodex.platform.work.utils;

import android.view.View;

import com.quanodex.platform.work.widget.ProgressSearchTipsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a ProgressSearchTipsActivity from a search result: with no data the search tips are
 * shown, with data the content.
 */
public class ProgressHelper {

    private final ProgressSearchTipsActivity progressActivity;

    public ProgressHelper(ProgressSearchTipsActivity progressActivity) {
        this.progressActivity = progressActivity;
    }

    public void setData(List<?> data) {
        if (data == null || data.isEmpty()) {
            progressActivity.showSearch(new ArrayList<Integer>());
        } else {
            // contentViews holds every child that is not one of the state overlays.
            for (int i = 0; i < progressActivity.getChildCount(); i++) {
                View child = progressActivity.getChildAt(i);
                child.setVisibility(progressActivity.contentViews.contains(child) ? View.VISIBLE : View.GONE);
            }
        }
    }
}
