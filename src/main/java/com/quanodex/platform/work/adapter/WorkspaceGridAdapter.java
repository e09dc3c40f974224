/*
 * Fills a grid of workspace menu cells, each a map with "title" and "img" entries, sized from the
 * screen width: cells are a third of the width tall and icons an eighth of it square. Cells are
 * recycled through a WorkspaceViewHolder kept in each view's tag. The student comment entry gets a
 * per-cell badge showing the text or number set through setBadgeText or setBadgeNumber. The leave
 * entry gets one shared badge showing leaveCount. getView reads this badge state on every bind, so
 * set it before the grid draws.
 */
package com.quanodex.platform.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileria.android.util.FragmentUtil;
import com.prileria.layouts.BorderLinearLayout;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.PriorityMenuList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 工作
 *
 *
 */
public class WorkspaceGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is kept, not copied; getView reads the "title" and "img" entries of each
     * map.
     */
    private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    private final AbsListView.LayoutParams itemLayoutParams;//item的布局参数
    /**
     * Taken once in the constructor, so a later rotation does not resize cells for this adapter.
     */
    private final int screenWidth;

    /**
     * Count shown on the leave entry's badge; hideLeaveBadge sets it back to 0.
     */
    private int leaveCount;
    private Badge leaveBadge;

    /**
     * At most one of badgeNumber and badgeText is in effect, because each setter clears the other;
     * applyBadge checks the text first.
     */
    private int badgeNumber;
    private String badgeText;

    public WorkspaceGridAdapter(Context context, List<Map<String, Object>> items) {
        this.items = items;
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        // Both branches give the same height, so orientation does not change the size; with a
        // width of 1080 px each cell is 360 px tall and as wide as the grid column (-1 is
        // MATCH_PARENT).
        if (FragmentUtil.isLandscape(context)) {
            //高度为宽度的3等分
            itemLayoutParams = new AbsListView.LayoutParams(-1, screenWidth / 3);
        } else {
            //高度为宽度的3等分
            itemLayoutParams = new AbsListView.LayoutParams(-1, screenWidth / 3);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the maps carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WorkspaceViewHolder holder;
        // A holder is built and the icon sized only for a new view; with a width of 1080 px the
        // icon is a 135 px square.
        if (convertView == null) {
            holder = new WorkspaceViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workspace_gv_item, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);

            holder.iconLayout = (LinearLayout) convertView.findViewById(R.id.ll_icon);
            LinearLayout.LayoutParams layoutParamsImageView = new LinearLayout.LayoutParams(screenWidth / 8, screenWidth / 8);
            holder.iconView.setLayoutParams(layoutParamsImageView);
            convertView.setTag(holder);
        } else {
            holder = (WorkspaceViewHolder) convertView.getTag();
        }

        ((ViewGroup) convertView).getChildAt(0).setTag(items.get(position));
        // String.valueOf turns a missing title into the text "null" instead of throwing.
        String title = String.valueOf(items.get(position).get("title"));
        holder.titleView.setText(title);
        //学生评语 ,申请请假 添加带数量的图标

        applyBadge(title, holder, position
                , convertView);

        // "img" must be an Integer, since unboxing a missing entry throws. -1 means no icon, and
        // INVISIBLE keeps the icon's space so titles stay level with those of other cells.
        if ((Integer) items.get(position).get("img") != -1) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource((Integer) items.get(position).get("img"));
        } else {
            holder.iconView.setVisibility(View.INVISIBLE);
        }

        // The casts below need the item layout's root to be a BorderLinearLayout; the sizes and
        // borders are set again on each bind because recycled views are passed back in.
        convertView.setLayoutParams(itemLayoutParams);
        ((BorderLinearLayout) convertView).setBorders(10);
        ((BorderLinearLayout) convertView).setBorderColor(0xffeaeaea);
        ((BorderLinearLayout) convertView).setBorderWidth(parent.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_2dp));

        return convertView;
    }

    private void applyBadge(String title, WorkspaceViewHolder holder, int position
            , View convertView) {

        // Hides any badge a recycled cell still carries from an earlier item before deciding
        // whether this title needs one.
        if (holder.commentBadge != null) {
            holder.commentBadge.hide(false);
        }

        // 学生评语 添加带数量的图标
        if (!title.isEmpty() && title.equals(PriorityMenuList.studentCommentApp.value)) {
            // The badge view is created once per cell and reused; text wins over number, and a number of 0
            // or less adds no badge content.
            if (holder.commentBadge == null) {
                //绑定Target,若不设置gravity属性,默认右上角对齐
                holder.commentBadge = new QBadgeView(context).bindTarget(holder.iconView);
            }
            // With no text and a number of 0 or less, no content is set, so the badge hidden above
            // stays hidden.
            if (this.badgeText != null) {
                holder.commentBadge.setBadgeText(this.badgeText);
            } else if (this.badgeNumber > 0) {
                holder.commentBadge.setBadgeNumber(this.badgeNumber);
            }
            ((ViewGroup) convertView).getChildAt(0).setTag(items.get(position));
        }

        // 申请请假 添加带数量的图标
        if(!title.isEmpty() && title.equals(PriorityMenuList.askForLeave.value)){
            // One leave badge serves the whole adapter. It is bound to the icon layout of the cell
            // being bound when it was first needed, and later binds only update its number.
            if (leaveBadgeView == null || leaveBadge == null) {
                leaveBadgeView = new QBadgeView(context);
                //绑定Target,若不设置gravity属性,默认右上角对齐
                leaveBadge = leaveBadgeView.bindTarget(holder.iconLayout);
            }
            leaveBadgeView.setBadgeNumber(leaveCount);
            ((ViewGroup) convertView).getChildAt(0).setTag(items.get(position));
        }
    }

    public class WorkspaceViewHolder {
        TextView titleView;
        ImageView iconView;
        LinearLayout iconLayout;
        Badge commentBadge;
    }

    /**
     * Created lazily in applyBadge; until then hideLeaveBadge does nothing.
     */
    private QBadgeView leaveBadgeView;

    /**
     * 设置请假数量
     */
    public void setLeaveCount(int leaveCount) {
        this.leaveCount = leaveCount;
    }

    /**
     * Before the leave badge exists this does nothing, so leaveCount keeps its value.
     */
    public void hideLeaveBadge() {
        if (leaveBadgeView != null) {
            leaveCount = 0;
            leaveBadgeView.hide(false);
        }
    }

    /**
     * With both cleared, applyBadge adds no content to the comment badge it has just hidden.
     */
    public void resetBadges() {
        this.badgeNumber = 0;
        this.badgeText = null;
    }

    /**
     * Zero or negative numbers are ignored, leaving the earlier number or text in place.
     */
    public void setBadgeNumber(int badgeNumber) {
        if (badgeNumber > 0) {
            this.badgeNumber = badgeNumber;
            this.badgeText = null;
        }
    }

    /**
     * A null text is ignored, leaving the earlier state in place.
     */
    public void setBadgeText(String badgeText) {
        if (badgeText != null) {
            this.badgeText = badgeText;
            this.badgeNumber = 0;
        }
    }
}
