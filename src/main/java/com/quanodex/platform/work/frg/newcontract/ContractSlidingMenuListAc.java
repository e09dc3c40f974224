/*
 * Sliding-menu page that lets the user pick either a sign person or a school area. The first
 * update argument chooses which list to fetch. The list always starts with a "全部" row whose id is
 * empty, and fetched items follow it, so fetched item i sits at position i + 1. menuItems,
 * selectedPosition and selectedId are shared by the adapter, both load callbacks and the click
 * listener. createView must run before onUpdate, since initViews creates the list, adapter and
 * progress helper that the loaders use.
 */
package com.quanodex.platform.work.frg.newcontract;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import rx.Observable;

import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.prileria.layouts.slidingmenu.BaseMenuPage;
import com.prileria.layouts.slidingmenu.MenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.CommonUser;
import com.quanodex.platform.work.entity.SlidingMenuList;
import com.quanodex.platform.work.inter.LoadingController;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有的合同查询列表
 */

public class ContractSlidingMenuListAc extends BaseMenuPage {
    /**
     * 签约人和校区通用下拉列表的key
     */
    public enum MenuArgKeys {
        /**
         * Passed as the first update argument to decide which list is loaded.
         */
        schoolArea, signPerson;
    }
    private View contentView;

    private SlidingMenuAdapter adapter;
    /**
     * Index into menuItems, counting the "全部" row at 0. The adapter shows the value marker only on
     * this row.
     */
    private int selectedPosition;
    private List<SlidingMenuList> menuItems;
    private String requestKey;

    /**
     * Id to preselect. It is taken from the optional second update argument or from the last
     * click, and it keeps its old value when an update omits it.
     */
    private String selectedId;

    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;

    @Bind(R.id.listView1)
    public ListView listView;

    private LoadingController progressHelper;

    /**
     * 清空数据并且设置 选中项为全部
     */
    private void resetToAll() {
        // Runs before every load so rows from the previous menu mode are dropped and only the "全部"
        // row remains.
        selectedPosition = 0;
        menuItems.clear();
        menuItems.add(new SlidingMenuList("", "全部"));
        adapter.notifyDataSetChanged();

        listView.setSelection(selectedPosition);
    }

    @Override
    public View createView(Context context, SlidingMenuView parentView) {
        super.createView(context, parentView);

        contentView = LayoutInflater.from(context).inflate(R.layout.slide_cus_list_layout, parentView, false);
        // Views must be bound before initViews, because it wires listeners onto them.
        ButterKnife.bind(this, contentView);
        initViews();
        return contentView;
    }

    @Override
    public void onUpdate(Object... parms) {
        super.onUpdate(parms);

        // Expects parms[0] to be an Object[] holding a MenuArgKeys and optionally a String id. For
        // example, {signPerson, "42"} loads users and marks the one whose id is "42".
        Object[] rawParms = (Object[]) parms[0];

        if (rawParms.length > 1) {
            selectedId = (String) rawParms[1];
        }

        resetToAll();

        if (rawParms[0] == MenuArgKeys.signPerson) {
            // This key is returned through closeNamed so the receiver can tell which menu produced
            // the choice.
            requestKey = "request_key_qianyueren";

            loadSignPersons();
        } else if (rawParms[0] == MenuArgKeys.schoolArea) {
            requestKey = "request_key_xuaoqu";
            loadSchoolAreas();
        }

    }

    /**
     * 签约人
     */
    private void loadSignPersons() {
        // The progress view stays up until the subscriber's onNext path hides it.
        progressHelper.show();

        RequestManager2.getInstance().request(signPersonCallback, new RequestProvider<List<CommonUser>>() {
            @Override
            public Observable<List<CommonUser>> getObservable() {
                // Fetches users for the manager's organization, with null as the second argument.
                return WorkService.getInstance().getUsersByOrgAndRole(UserSession.getManagerUser().getToken(),
                        null,
                        UserSession.getManagerUser().getOrganizationId()
                );
            }
        });
    }

    /**
     * 校区
     */
    private void loadSchoolAreas() {
        progressHelper.show();

        RequestManager2.getInstance().request(schoolAreaCallback, new RequestProvider<List<SlidingMenuList>>() {
            @Override
            public Observable<List<SlidingMenuList>> getObservable() {
                return WorkService.getInstance().listSlidingMenus(UserSession.getManagerUser().getToken());
            }
        });
    }

    private void initViews() {
        // Created here, so onUpdate calls made before createView would find it null.
        progressHelper = new LoadingController(progressActivity);

        menuItems = new ArrayList<SlidingMenuList>();
        adapter = new SlidingMenuAdapter(menuItems);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(itemClickListener);

        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuManager.close(menuView, ContractSlidingMenuListAc.this);
            }
        });
    }

    /**
     * The subscriber is a field reused for every sign-person request and is unsubscribed in
     * onDestroy.
     */
    private LoadingSubscriber<List<CommonUser>> signPersonCallback = new LoadingSubscriber<List<CommonUser>>() {
        @Override
        public void onNext(List<CommonUser> data) {
            handleUsers(data);
        }

        public void handleUsers(List<CommonUser> data) {
            super.onNext(data);

            // A destroyed page or a null list leaves the menu at just the "全部" row.
            if (isDestroyed() || data == null)
                return;

            // The loop does not break, so if several users share the selected id, the last match's
            // position is kept.
            for (int i = 0; i < data.size(); i++) {

                if (!StringUtil.isEmpty(selectedId)) {
                    if (data.get(i).getUserId().equals(selectedId)) {
                        // The +1 skips the "全部" row. A match at i = 2 gives selectedPosition 3.
                        selectedPosition = (i + 1);
                    }
                }
                menuItems.add(new SlidingMenuList(data.get(i).getUserId(), data.get(i).getName()));
            }

            adapter.notifyDataSetChanged();
            listView.setSelection(selectedPosition);
            progressHelper.hide();
        }

    };


    /**
     * Unlike the user callback, the fetched entries are already menu items and are added
     * unchanged.
     */
    LoadingSubscriber<List<SlidingMenuList>> schoolAreaCallback = new LoadingSubscriber<List<SlidingMenuList>>() {
        @Override
        public void onNext(List<SlidingMenuList> data) {
            handleSchoolAreas(data);
        }

        public void handleSchoolAreas(List<SlidingMenuList> data) {
            super.onNext(data);
            if (isDestroyed() || data == null)
                return;

            menuItems.addAll(data);

            for (int i = 0; i < data.size(); i++) {
                if (!StringUtil.isEmpty(selectedId)) {
                    if (data.get(i).getId().equals(selectedId)) {
                        selectedPosition = (i + 1);
                        // Stops at the first match, so with duplicate ids the earliest position is
                        // kept.
                        break;
                    }
                }
            }

            adapter.notifyDataSetChanged();
            listView.setSelection(selectedPosition);
            progressHelper.hide();

        }

    };

    /**
     * Position 0 is the "全部" row, so clicking it returns an empty id and the name "全部".
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Stored so that a later update without an id argument preselects this item.
            selectedId = menuItems.get(position).getId();
            adapter.notifyDataSetChanged();

            MenuManager.closeNamed(menuView, ContractSlidingMenuListAc.this, requestKey, menuItems.get(position).getId(), menuItems.get(position).getName());
        }
    };

    private class SlidingMenuAdapter extends ViewHolderAdapter<SlidingMenuList, MenuItemHolder> {

        public SlidingMenuAdapter(List<SlidingMenuList> datas) {
            super(datas);
        }

        @Override
        protected MenuItemHolder createViewHolder() {
            return new MenuItemHolder();
        }

        @Override
        protected View inflateView(MenuItemHolder holder, int position, ViewGroup parent) {
            // Inflates a fresh row and fills the holder fields that bindView later uses.
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_layout_12, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.menu_item_txt);

            int primaryColor = AppUtils.getPrimaryColor(ContractSlidingMenuListAc.this.context);
            // getPrimaryColor yields a colour resource id, which is resolved to an actual colour
            // here.
            holder.nameView.setTextColor(ContractSlidingMenuListAc.this.context.getResources().getColor(primaryColor));

            holder.valueView = (TextView) convertView.findViewById(R.id.menu_item_value);

            return convertView;
        }

        @Override
        protected void bindView(MenuItemHolder holder, int position, View convertView,
                                SlidingMenuList data) {
            holder.nameView.setText(data.getName());

            // Only the row at selectedPosition shows its value view, and every other row hides it
            // with GONE.
            if (position == selectedPosition) {
                holder.valueView.setVisibility(View.VISIBLE);
            } else {
                holder.valueView.setVisibility(View.GONE);
            }

        }

    }

    private class MenuItemHolder extends com.prileria.android.adapter.ViewHolder {
        TextView nameView;
        TextView valueView;
    }

    @Override
    public void onDestroy() {
        // Stops both request subscribers before unbinding the views their callbacks would touch.
        TaskUtils.unsubscribe(schoolAreaCallback);
        TaskUtils.unsubscribe(signPersonCallback);
        ButterKnife.unbind(this);
    }

    @Override
    public View getView() {
        // Returns the view inflated in createView, which is null until that has run.
        return contentView;
    }
}
