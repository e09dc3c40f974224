/*
 * Presents the whole workspace menu as a single list entry. Each getView call builds a new
 * three-column RemeasureGridView with a new WorkspaceGridAdapter and copies this page's badge and
 * leave-count state into it. The setters store their value and call notifyDataSetChanged, which
 * makes the host redraw and so rebuild the grid with the new values. Clicks on grid cells go to
 * the listener given to setOnItemClickListener.
 */
package com.quanodex.platform.work.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.quanodex.platform.work.widget.RemeasureGridView;

import java.util.List;
import java.util.Map;

/**
 * 工作区
 *
 *
 */
public class WorkspacePageAdapter extends BaseAdapter {

    private List<Map<String, Object>> items;

    public WorkspacePageAdapter(List<Map<String, Object>> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Always one entry: the grid holding every menu item.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * -1 means never set: getView then neither passes a count nor hides the leave badge.
     */
    private int leaveCount = -1;
    private int badgeNumber;
    private String badgeText;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new grid and adapter from the current
        // state.
        RemeasureGridView gridView = new RemeasureGridView(parent.getContext());
        gridView.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
        WorkspaceGridAdapter adapter = new WorkspaceGridAdapter(parent.getContext(), items);

        if (this.badgeText != null) {
            adapter.setBadgeText(this.badgeText);
        } else if (this.badgeNumber > 0) {
            adapter.setBadgeNumber(this.badgeNumber);
        } else {
            adapter.resetBadges();
        }

        // A negative count leaves the new grid adapter at its default count of 0.
        if (leaveCount > 0) {
            adapter.setLeaveCount(leaveCount);
        } else if (leaveCount == 0) {
            adapter.hideLeaveBadge();
        }
        gridView.setAdapter(adapter);
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is read at click time, so one set after the grid was built still
                // receives clicks.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        return gridView;
    }

    private AdapterView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setBadgeText(String text) {
        if (text != null) {
            this.badgeText = text;
            this.badgeNumber = 0;
            notifyDataSetChanged();
        }
    }

    public void clearBadges() {
        this.badgeNumber = 0;
        this.badgeText = null;
        notifyDataSetChanged();
    }

    public void setLeaveCount(int leaveCount) {
        this.leaveCount = leaveCount;
        notifyDataSetChanged();
    }

    /**
     * 0 makes the next getView call hideLeaveBadge on the new grid adapter.
     */
    public void resetLeaveCount() {
        leaveCount = 0;
        notifyDataSetChanged();
    }

}
