/*
 * Shows a selectable list of follow-up types fetched from WorkService's select options and reports
 * a choice through the base dialog's listener. The nested PageLoaderCallback owns the request:
 * load() either requests the options or reuses the cached list. Its observer turns the response
 * into single-entry key-to-label maps, and onFollowTypesLoaded pushes them into the adapter and,
 * while the dialog is hidden, reports the CALL entry as the selection. The list and the selected
 * entry are shared fields, so once filled they are reused by later load() calls.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import rx.Observable;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.MapUtils;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.FollowTypeEntity;
import com.quanodex.platform.work.inter.ActivityToolbar;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.widget.BaseSelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跟进方式选择器
 */
public class FollowTypePicker extends BaseSelectDialog<Map<String, String>, FollowTypePicker.FollowTypeViewHolder> {

    /**
     * Rows as one-entry maps of type key to label; null until the first response arrives, then
     * reused by load() instead of a new request.
     */
    List<Map<String, String>> followTypeList;
    /**
     * The row whose key is "CALL"; it stays null when no such key has been seen, which stops the
     * listener call in onFollowTypesLoaded.
     */
    Map<String, String> selectedFollowType;

    public class FollowTypeViewHolder extends ViewHolder {
        TextView nameView;
        ImageView iconView;
    }

    /**
     * Icons are picked by row position, not by key, so which icon a type gets follows the entry
     * order of the map returned by getFollowType.
     */
    private int[] iconResIds = new int[]{
            R.drawable.followtype_call,
            R.drawable.followtype_yuyue,
            R.drawable.followtype_sms,
            R.drawable.followtype_other
    };

    public FollowTypePicker(Context context, OnItemSelectedListener listener) {
        super(context, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the container and divider views that come with the base dialog's layout.
        findViewById(R.id.container).setVisibility(View.GONE);
        findViewById(R.id.tv_divider).setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Hands teardown to callbacks, which releases the follow-type observer.
        callbacks.onDestroy();
    }

    @Override
    protected void onEmptyData() {
        // Runs when the base dialog has no rows; load() either fetches them or sends the cached
        // list again.
        callbacks.load();
    }

    /**
     * Shares followTypeList and selectedFollowType with the dialog: load() starts the request, the
     * observer fills both fields, and onFollowTypesLoaded publishes them.
     */
    private ActivityToolbar.PageLoaderCallback callbacks = new ActivityToolbar.PageLoaderCallback() {
        LoadingSubscriber<FollowTypeEntity> followTypeObserver = new LoadingSubscriber<FollowTypeEntity>(){
            @Override
            public void onNext(FollowTypeEntity followTypeEntity) {
                handleFollowTypes(followTypeEntity);
            }

            public void handleFollowTypes(FollowTypeEntity followTypesEntity) {
                super.onNext(followTypesEntity);
                // A fresh list per response, so rows from an earlier response are not kept.
                followTypeList = new ArrayList<>();
                for(Map.Entry<String, String> entry : followTypesEntity.getFollowType().entrySet()){
                    Map<String, String> content = new HashMap<>();
                    // Skips entries with an empty key or a key starting with SYSTEM; for keys
                    // CALL, SYSTEM_A and SMS only CALL and SMS become rows.
                    if(StringUtil.isEmpty(entry.getKey())||entry.getKey().startsWith("SYSTEM"))
                        continue;
                    content.put(entry.getKey(), entry.getValue());
                    if("CALL".equals(entry.getKey())){
                        // The CALL row becomes the selection that onFollowTypesLoaded may hand to
                        // the listener.
                        selectedFollowType = content;
                    }
                    followTypeList.add(content);
                }
                onFollowTypesLoaded();
            }
        };
        @Override
        public void load() {
            // Requests only when no rows are cached; a response that produced zero rows leaves the
            // list empty, so the next call requests again.
            if(CollectionUtils.isEmpty(followTypeList)){
                RequestManager2.getInstance().request(followTypeObserver, new RequestProvider<FollowTypeEntity>() {
                    @Override
                    public Observable<FollowTypeEntity> getObservable() {
                        return WorkService.getInstance().getSelectOption(UserSession.getInstance().getToken(), "FollowType");
                    }
                });
            }else{
                onFollowTypesLoaded();
            }
        }

        final void onFollowTypesLoaded(){
            // created guards setData so rows are only pushed once the dialog view exists; before
            // that they stay cached for the next load().
            if(created){
                setData(followTypeList);
            }
            // Reports the CALL row only while the dialog is hidden, so a load while the picker is
            // showing leaves the choice to the user, while a load on a hidden picker, such as from
            // resetSelection, reports it at once.
            if(!isShowing()&&listener!=null&& !MapUtils.isEmpty(selectedFollowType)){
                listener.onItemSelected(selectedFollowType);
            }
        }

        @Override
        public void onDestroy() {
            // Releases the observer through TaskUtils before the callback's own teardown runs.
            TaskUtils.destroy(followTypeObserver);
            super.onDestroy();
        }
    };

    @Override
    protected ViewHolderAdapter createAdapter() {
        // Starts with no rows; setData fills it once types are loaded.
        return new FollowTypeAdapter(new ArrayList<Map<String, String>>());
    }

    /**
     * Loads the types (or reuses the cached list) and, while the picker is hidden, reports the
     * default CALL type again.
     */
    public void resetSelection() {
        callbacks.load();
    }


    public class FollowTypeAdapter extends ViewHolderAdapter {

        public FollowTypeAdapter(List<Map<String, String>> data) {
            super(data);
        }

        protected FollowTypeViewHolder newHolder() {
            return new FollowTypeViewHolder();
        }

        @Override
        protected View inflateView(ViewHolder holder, int position, ViewGroup container) {
            return createItemView((FollowTypeViewHolder) holder, position, container);
        }

        @Override
        protected void bindView(ViewHolder holder, int position, View convertView, Object item) {
            bindItem((FollowTypeViewHolder) holder, position, convertView, (Map<String, String>)item);
        }

        @Override
        protected ViewHolder createViewHolder() {
            return newHolder();
        }

        protected View createItemView(FollowTypeViewHolder holder, int position, ViewGroup container) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View rootView = inflater.inflate(R.layout.item_selectfollowup, container, false);
            holder.nameView = (TextView) rootView.findViewById(R.id.tv_followtype_name);
            holder.iconView = (ImageView) rootView.findViewById(R.id.iv_followtype_icon);
            return rootView;
        }

        protected void bindItem(FollowTypeViewHolder holder, int position, View convertView, Map<String, String> item) {
            // Shows the value of the row's only entry; this relies on each row map holding exactly
            // one entry, as handleFollowTypes builds them.
            holder.nameView.setText(((Map<String, String>) getItem(position)).values().iterator().next());
            // Rows 0 to 3 take their icon from iconResIds; row 4 and later fall back to
            // followtype_other.
            if(position<iconResIds.length){
                holder.iconView.setImageResource(iconResIds[position]);
            }else{
                holder.iconView.setImageResource(R.drawable.followtype_other);
            }
        }
    }
}
