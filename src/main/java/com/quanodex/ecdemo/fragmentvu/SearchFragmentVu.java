/*
 * Search screen view holder. inflateTitleBar and inflateContent each fill a stub, and the content
 * step binds the widgets and connects a SearchUserAdapter to the recycler view. showUsers later
 * pushes results into userList, which both the adapter and the progress helper read. The host
 * installs the back button's listener through titleBarCallback.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.baishi.work.R;
import com.quanodex.ecdemo.adapter.SearchUserAdapter;
import com.quanodex.platform.work.adapter.UpdateItemRecyclerViewAdapter;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.inter.SubscriberFormHost;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.utils.ProgressHelper;
import com.quanodex.platform.work.widget.ProgressSearchTipsActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchFragmentVu extends BaseVu {
    @Bind(R.id.common_recycler_view)
    public RecyclerView commonRecyclerView;

    @Bind(R.id.progressActivity)
    public ProgressSearchTipsActivity progressActivity;


    @Bind(R.id.ctb_btn_back)
    public ImageView ctbBtnBack;
    @Bind(R.id.searchContent)
    public EditText searchContent;
    @Bind(R.id.closeSearchBtn)
    public ImageButton closeSearchBtn;


    /**
     * One list instance serves the whole screen. showUsers refills it in place instead of
     * replacing it, so the adapter and progressHelper keep pointing at the same object.
     */
    public List<UserInfoEntity> userList = new ArrayList<>();
    public UpdateItemRecyclerViewAdapter<UserInfoEntity> userAdapter;
    public ProgressHelper progressHelper;

    @Override
    protected void inflateContent(ViewStub searchViewStub) {
        searchViewStub.setLayoutResource(R.layout.fragment_common_no_refresh_search_tips_list);
        searchViewStub.inflate();
        // Binding must come after inflate, because the views it looks up only exist once the
        // stub's layout is in rootView. Every line below uses the bound fields and would hit null
        // if moved above this call.
        ButterKnife.bind(this, rootView);
        progressActivity.setSearchTheme(517);
        searchContent.setHint("搜索朋友");
        progressHelper = new ProgressHelper(progressActivity);
        // The adapter receives the search box as well as the context. It is stored under the
        // field's declared type, so showUsers has to cast it back to call setItems.
        userAdapter = new SearchUserAdapter(commonRecyclerView.getContext(), searchContent);
        commonRecyclerView.setAdapter(userAdapter);
    }

    /**
     * Shows the users found, or the search tips while there are none.
     */
    public void showUsers(List<UserInfoEntity> users) {
        userList.clear();
        userList.addAll(users);
        ((SearchUserAdapter) userAdapter).setItems(userList);
        progressHelper.setData(userList);
    }

    public SubscriberFormHost.TitleBarCallback titleBarCallback = new SubscriberFormHost.TitleBarCallback() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            // The back button is looked up by id on every call, so this only works once the title
            // bar layout has been inflated into rootView.
            rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
        }
    };

    @Override
    protected void inflateTitleBar(ViewStub bannerViewStub) {
        bannerViewStub.setLayoutResource(R.layout.search_banner_layout);
        bannerViewStub.inflate();
    }

}
