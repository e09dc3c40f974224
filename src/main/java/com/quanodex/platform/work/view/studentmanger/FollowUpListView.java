/*
 * Shows a pull-to-refresh list of student follow-up records under a title bar whose right button
 * is an image. The list layout goes into the loading stub, and initViews then binds an adapter
 * that starts with an empty list. addFollowUps appends records and redraws the list, while
 * clearList only empties the backing items. FollowUpType pairs a code with a label for each
 * follow-up category.
 */
package com.quanodex.platform.work.view.studentmanger;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.widgets.CusHorizontalScrollView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.StudentFollowUpAdapter;
import com.quanodex.platform.work.entity.StudentFollowUp;
import com.quanodex.platform.work.inter.SubscriberFormHost.TitleBarCallback;
import com.quanodex.platform.work.mvp.LoadingStubView;

import java.util.ArrayList;
import java.util.List;

public class FollowUpListView extends LoadingStubView {

    /**
     * These fields are public, so code outside the class can reach both views directly; both stay
     * null until initViews runs.
     */
    public CusHorizontalScrollView scrollView;
    public PullToRefreshListView listView;
    private StudentFollowUpAdapter adapter;

    public TitleBarCallback getTitleBar() {
        return titleBar;
    }

    public enum FollowUpType {
        STUDY_FOLLOWUP("STUDY_FOLLOWUP", "教务"),
        SELL_FOLLOWUP("SELL_FOLLOWUP", "销售"),
        All("", "全部");
        private String type;
        private String value;

        /**
         * The first argument goes to value and the second to type, so SELL_FOLLOWUP.getValue()
         * returns "SELL_FOLLOWUP" and getType() returns its label; All has an empty value.
         */
        FollowUpType(String value, String type) {
            this.value = value;
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }


    private TitleBarCallback titleBar = new TitleBarCallback() {
        @Override
        public void setFuncBtnClickListener(View.OnClickListener onClickListener, int resId) {
            rootView.findViewById(R.id.ctb_btn_func).setOnClickListener(onClickListener);
            ((ImageView) rootView.findViewById(R.id.ctb_btn_func)).setBackgroundResource(resId);
        }

        @Override
        public void setBackBtnClickListener(View.OnClickListener onClickListener) {
            rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(onClickListener);
        }

        @Override
        public void setTitle(String title) {
            ((TextView) rootView.findViewById(R.id.ctb_title_label)).setText(title);
        }
    };


    private TextView emptyTips;

    private LinearLayout emptyLayout;

    @Override
    protected void onLoadingViewReady(ViewStub inflatedView) {
        inflatedView.setLayoutResource(R.layout.fragment_followup_listview_with_empty_tips);
        inflatedView.inflate();
        // initViews must come after inflate, because the list and empty-tip ids exist only in the
        // inflated layout.
        initViews();
    }

    @Override
    protected void inflateTitleBar(ViewStub inflatedView) {
        inflatedView.setLayoutResource(R.layout.c_titlebar_l_tv_r_iv);
        inflatedView.inflate();
    }

    private void initViews() {
        emptyTips = (TextView) rootView.findViewById(R.id.empty_tips_textview);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_tips_linearlayout);
        scrollView = (CusHorizontalScrollView) rootView.findViewById(R.id.cusHorizontalScrollView);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        // The adapter is created here with an empty list, so clearList and addFollowUps work only
        // after onLoadingViewReady has run; before that, adapter is null.
        adapter = new StudentFollowUpAdapter(new ArrayList<>());
        listView.setAdapter(adapter);
        // BOTH lets the list be pulled from the top and from the bottom, so either end can start a
        // refresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setSelector(R.drawable.s_color_menu_item);
    }


    public void clearList() {
        // Only the backing list is emptied; the view redraws when addFollowUps next calls
        // notifyDataSetChanged.
        adapter.getItems().clear();
    }


    public void addFollowUps(List<StudentFollowUp> studentFollowUps) {
        // New records go after any existing ones, so call clearList first to replace the shown
        // records instead of extending them.
        adapter.getItems().addAll(studentFollowUps);
        adapter.notifyDataSetChanged();
    }

}
