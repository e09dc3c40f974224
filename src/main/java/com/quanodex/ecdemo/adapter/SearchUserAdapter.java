/*
 * Shows users in a RecyclerView for a search screen and returns the tapped one to the calling
 * activity. setItems replaces the list, onCreateViewHolder picks a layout by view type, and
 * onBindViewHolder fills both row kinds through the same holder fields. Each row stores its
 * position as the tag of its user layout, and one shared click listener reads that tag to look up
 * the chosen entry.
 */
package com.quanodex.ecdemo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.network.config.AppConfig;
import com.prileria.layouts.BorderRelativeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.baishi.work.R;
import com.quanodex.platform.work.adapter.UpdateItemRecyclerViewAdapter;
import com.quanodex.platform.work.api.ImagePathBuilder;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.utils.AppUtils;

public class SearchUserAdapter extends UpdateItemRecyclerViewAdapter<UserInfoEntity> {

    /**
     * The two values only need to differ, because getItemViewType returns them and
     * onCreateViewHolder compares against them.
     */
    private static final int VIEW_TYPE_USER = 176;
    private static final int VIEW_TYPE_TIPS = 591;

    /**
     * Hides the search field's keyboard and puts the entry at the tapped row's tagged position
     * into the result as ITEM. When the context is an Activity, it reports RESULT_OK and closes
     * it; with any other context only the keyboard is hidden.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppUtils.hideKeyboard(searchEditText);
            Intent it = new Intent();
            it.putExtra("ITEM", items.get(((Integer) v
                    .getTag())));
            if (context instanceof Activity) {
                ((Activity) context).setResult(Activity.RESULT_OK, it);
                ((Activity) context).finish();
            }
        }

    };
    /**
     * Highest position already animated. Starting at -1 lets position 0 animate first.
     */
    private int selectedPosition = -1;

    public SearchUserAdapter(Context context, EditText searchEditText) {
        super(context);
        this.searchEditText = searchEditText;
    }

    private EditText searchEditText;

    /**
     * Shows these users (the first one on the tips row).
     */
    public void setItems(List<UserInfoEntity> users) {
        // Copies the given list so later changes to the caller's list do not reach the adapter,
        // and resets selectedPosition so the entry animation can run again.
        items = new ArrayList<>(users);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UserDefaultViewHoder viewHoder = null;
       // Any type other than VIEW_TYPE_USER, which means position 0, gets the tips layout. Both
       // holders have the same fields, so the listener is attached the same way.
       if(viewType==VIEW_TYPE_USER) {
            viewHoder = new UserDefaultViewHoder(LayoutInflater.from(context).inflate(R.layout.item_search_user_layout, parent, false));
        }else {
            viewHoder = new UserTipsViewHoder(LayoutInflater.from(context).inflate(R.layout.item_search_user_tips_layout, parent, false));
        }
        viewHoder.userLayout.setOnClickListener(itemClickListener);
        return viewHoder;
    }

    private boolean animateEnabled = false;

    private void animateItem(View itemView, int position) {
        if (animateEnabled) {
            // Only the first four positions animate, and each only once. With position 2 bound
            // after 0 and 1, selectedPosition becomes 2 and the row slides up from one screen
            // height below; binding 1 again is skipped.
            if (position < 4 && position > selectedPosition) {
                selectedPosition = position;
                itemView.setTranslationY(AppConfig.Instance.getScreenHeight());
                itemView.animate()
                        .translationY(0)
                        .setInterpolator(new DecelerateInterpolator(3.f))
                        .setDuration(700)
                        .start();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        animateItem(holder.itemView, position);
        // The cast holds for both row kinds because UserTipsViewHoder extends
        // UserDefaultViewHoder.
        bindUserItem(position, (UserDefaultViewHoder) holder);
    }

    private void bindUserItem(int position, UserDefaultViewHoder userViewHoder) {
        int[] screenLocation = new int[2];
        // Uses the icon's on-screen x coordinate for both the left and right top-border padding.
        userViewHoder.icon.getLocationOnScreen(screenLocation);
        userViewHoder.userLayout.setBorderTopPaddingLeft(screenLocation[0]);
        userViewHoder.userLayout.setBorderTopPaddingRight(screenLocation[0]);
        userViewHoder.userLayout.setBorders(4);
        userViewHoder.userLayout.setBorderWidth(AppUtils.dpToPx(context, 1.0F));
        userViewHoder.userLayout.setBorderColor(context.getResources().getColor(R.color.com_border));
        userViewHoder.textView5.setText(getItems().get(position).getName());
        // The click listener reads this tag to find which entry was chosen.
        userViewHoder.userLayout.setTag(position);

        ImageLoader.getInstance().displayImage(ImagePathBuilder.buildSmallHeaderPath(getItems().get(position).getUserId()), userViewHoder.icon, imageOptions);

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_TIPS;
        }
        return VIEW_TYPE_USER;
    }

    /**
     * Shows the fallback drawable when a header image fails to load, and caches downloads on disk.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.morentouxiang).cacheOnDisk(true).build();

    /**
     * Adds no fields, so it differs from the default holder only by the layout it is created with.
     */
    public static class UserTipsViewHoder extends UserDefaultViewHoder{

        public UserTipsViewHoder(View itemView) {
            super(itemView);
        }

    }

    public static class UserDefaultViewHoder extends RecyclerView.ViewHolder {

        @Bind(android.support.v4.R.id.icon)
        ImageView icon;
        @Bind(R.id.textView5)
        TextView textView5;
        @Bind(R.id.user_layout)
        BorderRelativeLayout userLayout;

        public UserDefaultViewHoder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }



}
