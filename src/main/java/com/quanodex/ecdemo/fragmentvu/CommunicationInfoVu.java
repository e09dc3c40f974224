/*
 * Drives the group-info screen: setting rows for group name, pinned header, message refusal and
 * leaving, plus a grid of member tiles inside a progress container. The caller fills the grid
 * through setMembers, while showGroupInfo attaches the shared MemberAdapter and wires grid taps.
 * Tiles whose voip account equals addPeopleTag or deletePeopleTag are drawn as action tiles and
 * routed to onAddMember or onDeleteMember. Other members go to onMemberClick. Null entries are
 * drawn blank and ignore taps.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.baishi.work.R;
import com.quanodex.ecdemo.common.view.SettingItem;
import com.quanodex.ecdemo.fragment.CommunicationInfoFragment;
import com.quanodex.platform.work.api.ImagePathBuilder;
import com.quanodex.platform.work.inter.SubscriberFormHost;
import com.quanodex.platform.work.mvp.BaseVu;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;

public class CommunicationInfoVu extends BaseVu {

    /**
     * Members carrying these voip accounts are treated as the add and delete tiles, not as people.
     */
    public final String addPeopleTag = "addpeople";
    public final String deletePeopleTag = "deletepeople";

    @Bind(R.id.group_name)
    public SettingItem group_name;
    @Bind(R.id.pinnedhader)
    public SettingItem pinnedhader;
    @Bind(R.id.refuse_message)
    public SettingItem refuse_message;
    @Bind(R.id.exit_group)
    public SettingItem exitGroup;
    @Bind(R.id.common_grid_view)
    GridView gridView;
    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;


    /**
     * Looks up the back button and title label in rootView on each call, so it works only after
     * inflateTitleBar has put the title bar in place.
     */
    private SubscriberFormHost.TitleBarCallback titleBarCallback = new SubscriberFormHost.TitleBarCallback() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
        }

        @Override
        public void setTitle(int resId) {
            ((TextView) rootView.findViewById(R.id.ctb_title_label)).setText(resId);
        }
    };

    @Override
    protected void inflateContent(ViewStub contentResource) {
        contentResource.setLayoutResource(R.layout.communication_fragment_layout);
        contentResource.inflate();
        ButterKnife.bind(this, rootView);
        // The pinned-header row is hidden right after binding, whatever the layout sets.
        pinnedhader.setVisibility(View.GONE);
    }

    @Override
    protected void inflateTitleBar(ViewStub titleBarResource) {
        titleBarResource.setLayoutResource(R.layout.c_titlebar_l_tv);
        titleBarResource.inflate();
    }

    public SubscriberFormHost.TitleBarCallback getTitleBarCallback() {
        return titleBarCallback;
    }

    /**
     * Only admins get the group-name row made visible; for others its visibility is left as it
     * was.
     */
    public void showGroupInfo(boolean isAdmin) {
        //群名称设置可见
        if (isAdmin) {
            group_name.setVisibility(View.VISIBLE);
        }
        setupGrid();
        bindGridListeners();
    }

    public void setRefuseAndPinnedListeners(boolean showExit, View.OnClickListener refuseListener, View.OnClickListener pinnedListener) {
        refuse_message.getCheckedTextView().setOnClickListener(refuseListener);
        pinnedhader.getCheckedTextView().setOnClickListener(pinnedListener);
    }

    public SettingItem getRefuseMessageItem() {
        return refuse_message;
    }

    /**
     * A tap is resolved in order: a null member is ignored, then the add sentinel, then the delete
     * sentinel, then an ordinary member.
     */
    private void bindGridListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (memberAdapter.getMember(position) == null) {
                    return;
                }
                if (memberActionListener != null && addPeopleTag.equals(memberAdapter.getMember(position).getVoipAccount())) {
                    memberActionListener.onAddMember();
                    return;
                }
                if (memberActionListener != null && deletePeopleTag.equals(memberAdapter.getMember(position).getVoipAccount())) {
                    memberActionListener.onDeleteMember();
                    return;
                }
                memberActionListener.onMemberClick(view, position);
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (memberActionListener != null) {
                    memberActionListener.onMemberLongClick(view, position);
                }
                // Returning true consumes the long press, so no ordinary click follows for the
                // same touch; placeholder and blank tiles get long-press callbacks too.
                return true;
            }
        });
    }


    /**
     * Avatars are cached on disk and fall back to R.drawable.morentouxiang when loading fails.
     */
    private DisplayImageOptions imageOptions =new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .showImageOnFail(R.drawable.morentouxiang)
            .build();

    //绑定头像展示
    public void setupGrid() {
        //填充列表数据
        if (memberAdapter == null) {
            memberAdapter = new MemberAdapter();
        }
        // Both this method and setMembers create the adapter lazily, so either may run first and
        // they share one instance; attaching it here shows any members set earlier.
        gridView.setAdapter(memberAdapter);
    }

    public void setMembers(ArrayList<ECGroupMember> members) {
        if (memberAdapter == null) {
            memberAdapter = new MemberAdapter();
        }
        memberAdapter.replaceMembers(members);
    }

    public void showContent() {
        progressActivity.showContent();
    }

    public void showLoading() {
        progressActivity.showLoading(rootView.getContext().getString(R.string.loading_press));
    }


    /**
     * Holds one tile's avatar and name; binding happens once, when the tile view is first
     * inflated.
     */
    public class ViewHolder {
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.iv_homepage_gv_item)
        public ImageView iv_head;
        @Bind(R.id.tv_homepage_gv_item)
        public TextView tv_name;
    }

    public class MemberAdapter extends BaseAdapter {

        /**
         * Starts empty, so getCount is 0 until members are set.
         */
        private ArrayList<ECGroupMember> members = new ArrayList<ECGroupMember>();

        /**
         * Positions must be within the list, since ArrayList.get throws otherwise.
         */
        public ECGroupMember getMember(int position) {
            return members.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getMember(position);
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift whenever the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Each tile view is inflated once and its holder kept in the view's tag; recycled
            // views reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.communication_info_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both placeholders use the same plus icon and differ only in their label; a null entry
            // (the one-to-one page's trailing slot) is an empty tile.
            if (members.get(position) == null) {
                // A recycled view may still show an earlier member, so the blank tile clears both
                // the image and the name.
                holder.iv_head.setImageDrawable(null);
                holder.tv_name.setText("");
            } else if (addPeopleTag.equals(members.get(position).getVoipAccount())) {
                holder.iv_head.setImageResource(R.drawable.jiahao);
                holder.tv_name.setText("添加");
            } else if (deletePeopleTag.equals(members.get(position).getVoipAccount())) {
                holder.iv_head.setImageResource(R.drawable.jiahao);
                holder.tv_name.setText("删除");
            } else {
                holder.tv_name.setText(members.get(position).getDisplayName());

                // The avatar URL is built from the member's email field.
                ImageLoader.getInstance().displayImage(ImagePathBuilder.buildMidHeaderPath(members.get(position).getEmail()), holder.iv_head, imageOptions);

            }
            // Each tile's name view carries its member, or null for a blank tile, so code holding
            // the view can read the member back.
            holder.tv_name.setTag(members.get(position));
            return convertView;
        }

        public void replaceMembers(ArrayList<ECGroupMember> newMembers) {
            // The list is kept by reference, not copied, so later changes the caller makes show up
            // once the adapter is notified again.
            this.members = newMembers;
            notifyDataSetChanged();
        }
    }

    private MemberAdapter memberAdapter;

    public void setMemberActionListener(MemberActionListener memberActionListener) {
        this.memberActionListener = memberActionListener;
    }

    private MemberActionListener memberActionListener;

    public void setGroupName(String name) {
        group_name.setCheckText(name);
    }

    /**
     * Grid callbacks: onAddMember and onDeleteMember for the two sentinel tiles, onMemberClick for
     * ordinary tiles, and onMemberLongClick for a long press on any tile, each given the tapped
     * view and adapter position where it takes them.
     */
    public interface MemberActionListener {
        void onAddMember();

        void onMemberClick(View view, int position);

        void onDeleteMember();

        void onMemberLongClick(View view, int position);

    }

    public void setGroupNameOnClickListener(CommunicationInfoFragment.GroupEditClickListener groupEditClickListener) {
        // The edit listener is attached to the whole group-name row.
        group_name.setOnClickListener(groupEditClickListener);
    }
}
