/*
 * Builds and drives the customer follow-up records screen: a header with customer details and
 * labels, a pull-to-refresh list of records, and a bottom input panel for voice, text and images.
 * onLoadingViewReady inflates the stub, binds the fields and builds the header and list. Every
 * setter that touches those views depends on that having run first. Callers push data through
 * bindCustomer, setRecords, appendRecords and setLabels. The records list is shared with the
 * adapter, and each record's expanded and playing-voice flags are written by click and player
 * callbacks and read back by getView on the next redraw.
 */
package com.quanodex.platform.work.vu.subsecribermanager;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.StringUtil;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.PhonRecorder.entity.SingleLabelEntity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.RoleChecker;
import com.quanodex.platform.work.adapter.CheckableLabelFlowAdapter;
import com.quanodex.platform.work.adapter.ImageAdapter;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.CustomerRecordsLists;
import com.quanodex.platform.work.entity.attachmentEntity;
import com.quanodex.platform.work.frg.ConversationImageActivity;
import com.quanodex.platform.work.mvp.LoadingStubView;
import com.quanodex.platform.work.mvp.multiFragment.FragmentStackManager;
import com.quanodex.platform.work.widget.VoiceEditBottomLayout;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerManager;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SubSecriberNotosFragmentVu extends LoadingStubView {

    /**
     * Set by the view binder in onLoadingViewReady; this field and the other bound fields are null
     * before then.
     */
    @Bind(R.id.voice_layout)
    public VoiceEditBottomLayout voiceEditBottomLayout;

    @Bind(R.id.current_follow_type_icon)
    public TextView current_follow_type_icon;
    @Bind(R.id.next_follow_type_icon)
    public TextView next_follow_type_icon;
    @Bind(R.id.current_follow_type_text)
    public TextView current_follow_type_text;
    @Bind(R.id.iv_next_follow)
    public ImageView iv_next_follow;

    @Bind(R.id.iv_select_voice)
    public ImageView iv_start_voice;
    @Bind(R.id.iv_select_image)
    public ImageView iv_select_image;


    /**
     * Found inside the content that initHeaderViews places into voiceEditBottomLayout, not
     * directly in rootView.
     */
    public  ProgressActivity progressLayout;
    public  PullToRefreshListView listView;
    //headerview
    public  View headerView;
    private TextView addressView;
    private TextView nameView;
    public  ImageView callPhoneView;
    private TextView schoolView;
    private TextView gradeView;
    private TextView classView;
    public  TextView orderDetailView;
    public  TextView customerStatusView;
    private TagFlowLayout labelFlowLayout;
    private View noLabelTipView;
    private ImageView editLabelIcon;

    /**
     * Created lazily on the first setLabels call; getLabels returns an empty list while it is
     * null.
     */
    private CheckableLabelFlowAdapter labelAdapter;

    private LinearLayout labelContainer;

    public RecordAdapter recordAdapter;

    /**
     * The one list the adapter reads, because getRecords returns this same object. setRecords and
     * appendRecords modify it in place rather than replacing it, and playingIndex and
     * previousPlayingIndex index into it.
     */
    public List<CustomerRecordsLists> records = new ArrayList<CustomerRecordsLists>();

    /**
     * A null customer leaves the header as it was. Empty text fields show "-", so an empty school
     * name displays "-". The status view is hidden when the deal status name is empty.
     */
    public void bindCustomer(CustomerEntity customer) {
        if (customer != null) {
            String address = customer.getAddress();
            String className = customer.getClassSignName();
            String grade = customer.getPointialStudentGradeDictName();
            String school = customer.getPointialStudentSchoolName();
            String name = customer.getName();

            addressView.setText(TextUtils.isEmpty(address) ? "-" : address);
            nameView.setText(TextUtils.isEmpty(name) ? "-" : name);
            classView.setText(TextUtils.isEmpty(className) ? "-" : className);
            gradeView.setText(TextUtils.isEmpty(grade) ? "-" : grade);
            schoolView.setText(TextUtils.isEmpty(school) ? "-" : school);
            if (StringUtil.isEmpty(customer.getDealStatusName())) {
                customerStatusView.setVisibility(View.GONE);
            } else {
                customerStatusView.setVisibility(View.VISIBLE);
                customerStatusView.setText(customer.getDealStatusName());
            }

        }
    }

    public void setVoiceText(String text) {
        voiceEditBottomLayout.setCurrentFollowText(text);
    }

    public void appendVoiceText(String text) {
        voiceEditBottomLayout.setNextFollowText(text);
    }

    /**
     * Joins the two parts with one space, so "10:30" and "call" become "10:30 call".
     */
    public void setVoiceTextPair(String time, String text) {
        voiceEditBottomLayout.setNextFollowTime(time + " " + text);
    }

    /**
     * Hides the panel's bottom tips and clears the panel's own adapter data.
     */
    public void resetVoiceInput() {
        voiceEditBottomLayout.setBottomTipsVisibility(View.GONE);
        voiceEditBottomLayout.clearAdapterData();
    }

    /**
     * Caches one inflated row's child views so that recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        private LinearLayout nextContainer;
        private TextView nameText;
        private TextView timeText;
        private TextView contentText;
        private TextView typeText;
        private TextView nextTypeText;
        private TextView nextTimeText;
        private VoicePlayerView voicePlayer;
        private LinearLayout itemContainer;
        private RecyclerView imageRecycler;
    }

    /**
     * Expanded shows the full text on multiple lines; collapsed shows one line ending in an
     * ellipsis. The state is also written to the record kept in the label's tag, so getView can
     * restore it after the row is recycled. The label must carry a CustomerRecordsLists tag, which
     * getView sets.
     */
    public void setCommentExpanded(TextView label, boolean isExpanded) {
        label.setSingleLine(!isExpanded);
        label.setEllipsize(isExpanded ? null : TextUtils.TruncateAt.END);

        CustomerRecordsLists entity = (CustomerRecordsLists) label.getTag();
        entity.setIsExpanded(isExpanded);
    }

    /**
     * Reads the outer records field directly, so any change to that list needs
     * notifyDataSetChanged.
     */
    private class RecordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return getRecord(position);
        }

        public CustomerRecordsLists getRecord(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Two view types let the ListView recycle rows with and without a recording URL
         * separately, so getItemViewType may return only 0 or 1.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }


        /**
         * 0 when the record has no recording URL, 1 when it has one.
         */
        @Override
        public int getItemViewType(int position) {
            return StringUtil.isEmpty(getRecord(position).getRecordUrl()) ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when no recycled view is supplied, and the voice click
            // listener is attached once per inflated row.
            ViewHolder holder;
            if (null == convertView) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_course_comment_customer_new, parent, false);
                holder.nextContainer = (LinearLayout) convertView.findViewById(R.id.ll_next_followup_container);
                holder.nameText = (TextView) convertView.findViewById(R.id.item_course_comment_name);
                holder.timeText = (TextView) convertView.findViewById(R.id.item_course_comment_time);
                holder.contentText = (TextView) convertView.findViewById(R.id.item_course_comment_content);
                holder.typeText = (TextView) convertView.findViewById(R.id.item_course_comment_type);
                holder.nextTypeText = (TextView) convertView.findViewById(R.id.item_course_comment_next_type);
                holder.nextTimeText = (TextView) convertView.findViewById(R.id.item_course_comment_next_time);
                holder.voicePlayer = (VoicePlayerView) convertView.findViewById(R.id.id_voice_player_layout);
                holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.ll_item_container);
                holder.imageRecycler = (RecyclerView) convertView.findViewById(R.id.recycler_image);
                holder.voicePlayer.setOnVoiceClickListener(voiceClickListener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Type 0 has no uploaded recording: the player appears only when a duration text
            // exists, and that text gets a fixed suffix.
            if (getItemViewType(position) == 0) {
                String timeText = getRecord(position).getRecordTimeLongFormat();

                holder.contentText.setBackground(new ColorDrawable(0xFFFFFF));
                if (TextUtils.isEmpty(timeText)) {
                    holder.voicePlayer.setVisibility(View.GONE);
                } else {
                    holder.voicePlayer.setVisibility(View.VISIBLE);
                    // The row position stored here is what voiceClickListener reads to choose the
                    // record to play.
                    holder.voicePlayer.setTag(position);
                    holder.voicePlayer.setText(timeText+" 录音未上传");

                }
            } else if (getItemViewType(position) == 1) {
                holder.contentText.setBackground(new ColorDrawable(0xFFFFFF));

                holder.voicePlayer.setVisibility(View.VISIBLE);
                holder.voicePlayer.setTag        (position);
                holder.voicePlayer.setText(getRecord(position).getRecordTimeLongFormat());
            }

            // The first record row gets the newest-record background and all later rows the
            // history background. The list header is not counted in this position.
            if (position == 0) {
                holder.itemContainer.setBackgroundDrawable(rootView.getContext().getResources().getDrawable(R.drawable.newst_follow_record));
            } else
                holder.itemContainer.setBackgroundDrawable(rootView.getContext().getResources().getDrawable(R.drawable.history_follow_record));
            CustomerRecordsLists entity = getRecord(position);
            holder.nameText.setText(entity.getCreateUserName());
            holder.timeText.setText(entity.getCreateTime());
            holder.contentText.setText(entity.getRemark());

            // With attachments, a new five-column image grid adapter is built on every bind.
            // Tapping an image opens the image screen with the URL taken from the tapped view's
            // tag.
            List<attachmentEntity> urls = entity.getAttachmentList();
            if (!CollectionUtils.isEmpty(urls)) {
                List<String> images = toImageUrls(urls);
                ImageAdapter adapter = new ImageAdapter(parent.getContext(),
                        images);
                adapter.setShowDelete(false);
                adapter.setOnItemClickListener(new ImageAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View v) {
                        String url = (String) v.getTag();
                        Intent intent = new Intent(ManagerApplication.getContext(), ConversationImageActivity.class);
                        intent.putExtra("extra_open_long_click", true);
                        intent.putExtra("key_image_url", url);
                        // The activity is started from the application context rather than an
                        // activity, which Android allows only with FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ManagerApplication.getContext().startActivity(intent);
                    }
                });
                holder.imageRecycler.setVisibility(View.VISIBLE);
                holder.imageRecycler.setLayoutManager(new GridLayoutManager(parent.getContext(), 5));
                holder.imageRecycler.setAdapter(adapter);
            }else {
                holder.imageRecycler.setVisibility(View.GONE);
            }
            // This tag is read by setCommentExpanded and the item click listener. Expansion itself
            // comes from the record, so recycled rows show each record's own state.
            holder.contentText.setTag(getRecord(position));
            if (getRecord(position).getIsExpanded()) {
                holder.contentText.setSingleLine(false);
                holder.contentText.setEllipsize(null);
            } else {
                holder.contentText.setSingleLine(true);
                holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
            }


            // The playing flag set by playerListener decides whether this row's player is drawn as
            // playing or stopped.
            if (getRecord(position).getIsPlayingVoice())  {
                VoicePlayerManager.getInstance().showPlaying(holder.voicePlayer);
            } else {
                VoicePlayerManager.getInstance().showStopped(holder.voicePlayer);
            }

            holder.typeText.setText(getRecord(position).getFollowTypeName());
            String nextTime = getRecord(position).getNextFollowupTime();
            String nextTypeText = getRecord(position).getNextFollowupTypeName();
            // The next follow-up block shows only when both its type name and time are non-empty.
            if (!StringUtil.isEmpty(nextTypeText) && !StringUtil.isEmpty(nextTime)) {
                holder.nextContainer.setVisibility(View.VISIBLE);
                holder.nextTypeText.setText(nextTypeText);
                holder.nextTimeText.setText(nextTime);
            } else {

                holder.nextContainer.setVisibility(View.GONE);
            }
            // Placeholder values also hide it: for example, type "call" with time "-" stays hidden
            // even though both strings are non-empty.
            if ("-".equals(nextTypeText) || "-".equals(nextTime) || "null-null".equals(nextTypeText) || "null-null".equals(nextTime))
                holder.nextContainer.setVisibility(View.GONE);



            return convertView;
        }

        /**
         * Maps each attachment to its getAliName value, keeping the order; an empty input gives an
         * empty list.
         */
        private List<String> toImageUrls(List<attachmentEntity> urls) {
            List<String> imageUrls = new ArrayList<>();
            if (!CollectionUtils.isEmpty(urls)) {
                for (int i = 0, count = urls.size() ; i < count ; i++) {
                    imageUrls.add(urls.get(i).getAliName());
                }
            }
            return imageUrls;
        }


        public List<CustomerRecordsLists> getRecords() {
            return records;
        }
    }

    /**
     * Replaces the shared list's contents in place so the adapter keeps reading the same object;
     * datas must not be null. A non-empty result scrolls back to position 0, the header, which is
     * the top of the list.
     */
    public void setRecords(List<CustomerRecordsLists> datas) {
        if (datas.isEmpty()) {
            recordAdapter.getRecords().clear();
            recordAdapter.getRecords().addAll(datas);
            recordAdapter.notifyDataSetChanged();
        } else {
            recordAdapter.getRecords().clear();
            recordAdapter.getRecords().addAll(datas);
            recordAdapter.notifyDataSetChanged();
            ListView lv = listView.getRefreshableView();
            lv.setSelection(0);
        }
    }

    public void setOnSendBtnClickListener (View.OnClickListener listener) {
    }

    /**
     * Adds records at the end without scrolling, leaving the user's position unchanged.
     */
    public void appendRecords(List<CustomerRecordsLists> datas) {
        records.addAll(datas);
        recordAdapter.notifyDataSetChanged();
    }

    public void collapseVoicePanel() {
        voiceEditBottomLayout.clearContentText();
    }







    /**
     * Order matters: the stub must be inflated before ButterKnife can find the ids in rootView,
     * and initHeaderViews uses the bound voiceEditBottomLayout.
     */
    @Override
    protected void onLoadingViewReady(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.f_voicerecord_layout);
        viewStub.inflate();
        ButterKnife.bind(this,rootView);
        initHeaderViews();
    }

    /**
     * setContent must run before the lookups, because the progress view and list live inside that
     * content. The header is inflated without a parent because the ListView adopts it.
     */
    private void initHeaderViews() {
        voiceEditBottomLayout.setContent(R.layout.f_subscriber_notos_content);
        progressLayout = (ProgressActivity) voiceEditBottomLayout.findViewById(R.id.progressView);
        listView = (PullToRefreshListView) voiceEditBottomLayout.findViewById(R.id.listview);
        headerView = LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.f_customer_followup_header, null);
        addressView = (TextView) headerView.findViewById(R.id.tv_address);
        nameView = (TextView) headerView.findViewById(R.id.tv_name);
        callPhoneView = (ImageView) headerView.findViewById(R.id.iv_call_phone);
        schoolView = (TextView) headerView.findViewById(R.id.tv_student_school);
        gradeView = (TextView) headerView.findViewById(R.id.tv_student_grade);
        classView = (TextView) headerView.findViewById(R.id.tv_student_class);
        orderDetailView = (TextView) headerView.findViewById(R.id.tv_order_detail);
        customerStatusView = (TextView) headerView.findViewById(R.id.tv_customer_status);
        editLabelIcon = (ImageView) headerView.findViewById(R.id.iv_edit_label);
        noLabelTipView = headerView.findViewById(R.id.tv_no_customer_label_tip);
        labelFlowLayout = (TagFlowLayout) headerView.findViewById(R.id.tfl_flow_layout);
        labelContainer = (LinearLayout) headerView.findViewById(R.id.ll_customer_label);

        // Each header control stays usable only when the user has follow-record authority plus
        // that control's own authority; otherwise it is hidden or disabled.
        if (!RoleChecker.getInstance().hasCusFollowRecordAuth()
                || !RoleChecker.getInstance().hasCusContactAuth()) {
            callPhoneView.setVisibility(View.GONE);
        }
        if (!RoleChecker.getInstance().hasCusFollowRecordAuth()
                || !RoleChecker.getInstance().hasCusNewContractAuth()) {
            orderDetailView.setVisibility(View.GONE);
        }
        if (!RoleChecker.getInstance().hasCusFollowRecordAuth()
                || !RoleChecker.getInstance().hasCusFollowUpAuth()) {
            voiceEditBottomLayout.setVoicePanelEnable(false);
        }
        // The header is added before the adapter is set, which older ListView versions require.
        ListView lv = listView.getRefreshableView();
        lv.addHeaderView(headerView);
        // BOTH allows pulling from the top and from the bottom.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        recordAdapter = new RecordAdapter();
        listView.setAdapter(recordAdapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Toggles the tapped row's comment expansion, then redraws. The header row has no comment
     * view, so a null label means nothing happens.
     */
    private AdapterView.OnItemClickListener itemClickListener = new   AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView label = (TextView) view.findViewById(R.id.item_course_comment_content);
            if (label != null) {
                boolean isExpanded = ((CustomerRecordsLists) label.getTag()).getIsExpanded();
                if (isExpanded)
                    setCommentExpanded(label, false);
                else setCommentExpanded(label, true);
                recordAdapter.notifyDataSetChanged();
            }
        }
    } ;


    /**
     * Sets fixed title and right-button texts. The back button is hidden in landscape, and the
     * right button is hidden without follow-record and detail authority.
     */
    @Override
    protected void inflateTitleBar(ViewStub titleStub) {
        titleStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        View titleView = titleStub.inflate();
        TextView title = (TextView) rootView.findViewById(R.id.ctb_title_label);
        title.setText("客户跟进记录");
        TextView btn_detail = (TextView) rootView.findViewById(R.id.ctb_btn_func);
        btn_detail.setText("详情");


        if(FragmentStackManager.getInstance().isLandscape((FragmentActivity)rootView.getContext()))
            rootView.findViewById(R.id.ctb_btn_back).setVisibility(View.GONE);

        if (!RoleChecker.getInstance().hasCusFollowRecordAuth() || !RoleChecker.getInstance().hasCusDetailAuth()) {
            rootView.findViewById(R.id.ctb_btn_func).setVisibility(View.GONE);
        }
        titleView.setBackgroundColor(rootView.getContext().getResources().getColor(R.color.base_blue));
    }

    /**
     * Looks up the title bar button on each call, so this needs inflateTitleBar to have run.
     */
    public void setDetailListener(View.OnClickListener listener) {
        rootView.findViewById(R.id.ctb_btn_func).setOnClickListener(listener);
    }

    public void setBackLCickListener(  View.OnClickListener clickListener) {
        rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(clickListener);
    }


    public void setPhoneCallListner(View.OnClickListener callListner) {
        callPhoneView.setOnClickListener(callListner);
    }

    public void setOrderListListner(View.OnClickListener orderListListner) {
        orderDetailView.setOnClickListener( orderListListner);
    }

    /**
     * Tags 0 and 1 let one shared listener tell the current-type text apart from the next-follow
     * icon.
     */
    public void setFollowTypeListner(View.OnClickListener clickListener){
        current_follow_type_text.setTag(0);
        iv_next_follow.setTag(1);

        current_follow_type_text.setOnClickListener( clickListener);
        iv_next_follow.setOnClickListener( clickListener);
    }

    public void setEditLabelListener(View.OnClickListener editFollowLabel){
        editLabelIcon.setOnClickListener( editFollowLabel);
    }

    public void setImageSelectListener(View.OnClickListener clickListener) {
        iv_select_image.setOnClickListener(clickListener);
    }

    public void setStartVoiceListener(View.OnTouchListener touchListener) {
        iv_start_voice.setOnTouchListener(touchListener);
    }

    /**
     * Remembers the previous index so stopPlayingVoice can clear both flags. The player view is
     * taken as the clicked view's grandparent, and the row as one level further up, so this relies
     * on the layout's nesting. Playing a voice also expands the comment.
     */
    private View.OnClickListener voiceClickListener =new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            int position = ((Integer)v.getTag()).intValue();
            previousPlayingIndex = playingIndex;
            playingIndex = position;

            VoicePlayerManager.getInstance().play(rootView.getContext(),
                    recordAdapter.getRecords().get(position).getRecordUrl(), (VoicePlayerView) v.getParent().getParent(), playerListener);
            LinearLayout parent = (LinearLayout) v.getParent().getParent().getParent();
            TextView label = (TextView) parent.findViewById(R.id.item_course_comment_content);
            setCommentExpanded(label, true);
        }
    };

    /**
     * These callbacks only set flags on records; rows show the change when the adapter next
     * redraws.
     */
    private VoicePlayerManager.PlayStateListener playerListener = new VoicePlayerManager.PlayStateListener() {
        @Override
        public void onPlayStop() {
            stopPlayingVoice();
        }

        @Override
        public void onPlayStart() {
            if (playingIndex != -1 && records.size() > playingIndex) {
                records.get(playingIndex).setIsPlayingVoice(true);
            }
        }
    };
    /**
     * -1 means no record. Both indices are checked against the records size because setRecords can
     * shrink the list after they were stored.
     */
    int playingIndex = -1;
    int previousPlayingIndex = -1;
    /**
     * Clears the playing flag on both the previous and the current record, skipping any index that
     * is -1 or out of range.
     */
    public void stopPlayingVoice() {
        if (previousPlayingIndex != -1 && records.size() > previousPlayingIndex) {
            records.get(previousPlayingIndex).setIsPlayingVoice(false);
        }
        if (playingIndex != -1 && records.size() > playingIndex) {
            records.get(playingIndex).setIsPlayingVoice(false);
        }
    }

    /**
     * Clears the flags first, then stops the shared player.
     */
    public void releaseVoicePlayer() {
        stopPlayingVoice();
        VoicePlayerManager.getInstance().stop();
    }

    public void setLabelContainerVisibility(int visibility) {
        labelContainer.setVisibility(visibility);
    }

    public void setEditLabelEnabled(boolean enable) {
        editLabelIcon.setEnabled(enable);
    }

    /**
     * View.VISIBLE shows the labels' flow layout and hides the no-label tip; GONE does the reverse.
     */
    public void setLabelTipState(int labelsVisibility) {
        // Returns early when the header views have not been built yet.
        if (labelFlowLayout == null || noLabelTipView == null)
            return;
        if (labelsVisibility == View.VISIBLE) {
            labelFlowLayout.setVisibility(View.VISIBLE);
            noLabelTipView.setVisibility(View.GONE);
        } else {
            labelFlowLayout.setVisibility(View.GONE);
            noLabelTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first call creates the adapter and attaches it to the flow layout; later calls hand the
     * new labels to that same adapter.
     */
    public void setLabels(ArrayList<SingleLabelEntity> labels) {
        if (labelAdapter == null) {
            labelAdapter = new CheckableLabelFlowAdapter(labels,true);
            labelFlowLayout.setAdapter(labelAdapter);
        } else {
            labelAdapter.replaceLabels(labels);
        }
    }

    /**
     * Returns the adapter's labels, or a new empty list if setLabels has never been called.
     */
    public ArrayList<SingleLabelEntity> getLabels() {
        ArrayList<SingleLabelEntity> labels =
                (labelAdapter != null) ? labelAdapter.getLabels() : new ArrayList<SingleLabelEntity>();
        return labels;

    }



}
