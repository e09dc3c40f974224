/*
 * Edits labels on a screen with a title bar holding a save button, a flow layout of chosen labels
 * inside a scroll view, and a recycler list of labels to pick from. onLoadingViewReady inflates
 * and binds the content and creates the flow adapter, and the later setters and showLabels depend
 * on that having run. showLabels builds the list adapter once, passes it the labels held by the
 * flow adapter, and attaches whatever child listener is stored at that moment.
 * scrollToBottomOnLayout keeps the scroll view pinned to its bottom after layouts while
 * scrollToBottom is true.
 */
package com.quanodex.platform.work.vu.subsecribermanager;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.BorderTextView;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.PhonRecorder.entity.LabelEntity;
import com.quanodex.platform.work.PhonRecorder.entity.SingleLabelEntity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.CheckableLabelFlowAdapter;
import com.quanodex.platform.work.adapter.LabelListAdapter;
import com.quanodex.platform.work.mvp.LoadingStubView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class EditLabelFragmentVu extends LoadingStubView {
    private TextView saveButton;
    private CheckableLabelFlowAdapter singleLabelAdapter;
    private LabelListAdapter labelListAdapter;
    /**
     * Stored rather than applied, because the list adapter it belongs to is only created on the
     * first non-empty showLabels call.
     */
    private TagFlowLayout.OnTagClickListener childClickListener;

    @Bind(R.id.tfl_flow_layout)
    TagFlowLayout mFlowLayout;
    @Bind(R.id.recycler)
    RecyclerView mRecycler;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.tv_no_customer_label_tip)
    BorderTextView mTvNoCustomerLabelTip;
    @Bind(R.id.tv_no_selector_label_tip)
    TextView mTvNoSelectorLabelTip;
    /**
     * Read when each posted scroll runs, not when it is posted, so switching it off also cancels
     * scrolls already queued.
     */
    private boolean scrollToBottom = true;

    @Override
    protected void inflateTitleBar(ViewStub titleBarStubView) {
        titleBarStubView.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        View inflate = titleBarStubView.inflate();
        // Looked up through rootView after the stub is inflated, so the title bar ids must exist
        // in the inflated layout.
        TextView title = (TextView) rootView.findViewById(R.id.ctb_title_label);
        title.setText("标签");
        saveButton = (TextView) rootView.findViewById(R.id.ctb_btn_func);
        saveButton.setText("保存");
        inflate.setBackgroundResource(R.color.base_blue);
    }

    @Override
    protected void onLoadingViewReady(ViewStub loadingLayoutViewStub) {
        loadingLayoutViewStub.setLayoutResource(R.layout.f_edit_label);
        loadingLayoutViewStub.inflate();
        // Binding must follow inflate; before it the required views are not in rootView and
        // ButterKnife throws.
        ButterKnife.bind(this, rootView);
        // Needs mFlowLayout, so it can only run after binding.
        initAdapter();
    }

    private void initAdapter(){
        // Starts empty; setSingleLabels later fills it through replaceLabels.
        singleLabelAdapter = new CheckableLabelFlowAdapter(new ArrayList<SingleLabelEntity>(), false);
        mFlowLayout.setAdapter(singleLabelAdapter);
    }


    public void setSingleLabels(ArrayList<SingleLabelEntity> list){
        // A null list, or a call before onLoadingViewReady has created the adapter, is silently
        // ignored.
        if(list != null && singleLabelAdapter != null){
            singleLabelAdapter.replaceLabels(list);
        }
    }

    public void scrollToBottomOnLayout(){
        // The listener stays registered, so every later layout pass posts another scroll;
        // setScrollToBottom(false) is what stops them.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Posting defers fullScroll until the current layout pass has finished, so the
                // content height it scrolls to is final.
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        if(scrollToBottom){
                            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }
                });
            }
        });
    }

    public void showLabels(List<LabelEntity> entityList){
        // A null or empty list takes the else branch: the no-selector tip is shown, the list
        // hidden and saving disabled.
        if(entityList != null && entityList.size() > 0){
            // Only the first non-empty call builds the adapter; later calls just swap entities,
            // keeping the selected labels and listener set here.
            if(labelListAdapter == null){
                labelListAdapter = new LabelListAdapter(entityList, R.layout.item_label_list, R.layout.item_label_list_flow_layout, true);
                // Uses singleLabelAdapter, so onLoadingViewReady must have run first.
                labelListAdapter.setSelectedLabels(singleLabelAdapter.getLabels());
                mRecycler.setLayoutManager(new LinearLayoutManager(ManagerApplication.getContext()));
                mRecycler.setAdapter(labelListAdapter);
                // Null if setOnLabelListChildClickListener has not been called yet; a later call
                // to that setter does not reach this adapter.
                labelListAdapter.setOnLabelListClickClickListener(childClickListener);
            }else {
                labelListAdapter.setEntities(entityList);
            }
        }else {
            mTvNoSelectorLabelTip.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
            saveButton.setEnabled(false);
        }
    }

    public LabelListAdapter getLabelListAdapter(){
        return labelListAdapter;
    }

    /**
     * View.VISIBLE shows the chosen labels (the scroll view) and hides the no-label tip; GONE does
     * the reverse. Visibility is only written when it changes.
     */
    public void setCustomerLabelState(int labelsVisibility){
        // Any value other than View.VISIBLE, INVISIBLE included, takes the GONE branch.
        if(labelsVisibility == View.VISIBLE){
            if(mScrollView.getVisibility() != View.VISIBLE){
                mScrollView.setVisibility(View.VISIBLE);
            }
            if(mTvNoCustomerLabelTip.getVisibility() != View.GONE){
                mTvNoCustomerLabelTip.setVisibility(View.GONE);
            }
        }else {
            if(mScrollView.getVisibility() != View.GONE){
                mScrollView.setVisibility(View.GONE);
            }
            if(mTvNoCustomerLabelTip.getVisibility() != View.VISIBLE){
                mTvNoCustomerLabelTip.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnSaveLabelListener(View.OnClickListener listener){
        // saveButton is assigned in inflateTitleBar, so this must come after the title bar is
        // inflated.
        saveButton.setOnClickListener(listener);
    }

    public void setOnBackClickListener(View.OnClickListener listener){
        // The back button is looked up afresh on each call from the inflated title bar layout.
        rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
    }

    public void setOnLabelListChildClickListener(TagFlowLayout.OnTagClickListener childClickListener){
        this.childClickListener = childClickListener;
    }

    public void setOnLabelClickListener(TagFlowLayout.OnTagClickListener listener){
        // Unlike the child listener, this one is applied straight to the flow layout.
        mFlowLayout.setOnTagClickListener(listener);
    }

    public CheckableLabelFlowAdapter getSingleLabelAdapter(){
        return singleLabelAdapter;
    }

    public void setScrollToBottom(boolean scrollToBottom) {
        this.scrollToBottom = scrollToBottom;
    }
}
