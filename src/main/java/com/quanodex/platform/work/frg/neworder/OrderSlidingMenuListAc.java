/*
 * A sliding-menu page that lists the options of one filter (year, grade or quarter), loaded as
 * data dictionaries, and reports the one picked. createView inflates and binds the layout and
 * builds the adapter. onUpdate receives the filter type and an optional preselected id, resets the
 * list to a single "all" row, picks the request key and starts the matching request. The shared
 * dataSubscriber appends the results and finds the preselected row. menuItems, selectedId and
 * selectedPosition are shared with the adapter, which highlights the row at selectedPosition, and
 * a click closes the menu with the request key, id and name.
 */
package com.quanodex.platform.work.frg.neworder;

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

import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.layouts.slidingmenu.BaseMenuPage;
import com.prileria.layouts.slidingmenu.MenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.SlidingMenuList;
import com.quanodex.platform.work.inter.LoadingController;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class OrderSlidingMenuListAc extends BaseMenuPage {
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.listView1)
    public ListView listView;
    private MenuAdapter menuAdapter;

    private View contentView;
    private String selectedId;
    /**
     * Index in menuItems, counting the "all" row, of the row that shows its value view.
     */
    private int selectedPosition;

    public enum FilterType {
        year, grade, quarter
    }

    /**
     * Set in onUpdate to one of three keys and passed back on a click, so the receiver can tell
     * which filter was chosen.
     */
    private String requestKey;

    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;
    private LoadingController progressController;

    /**
     * One subscriber serves all three loaders. Each result is appended after the "all" row, and
     * then the loading view is hidden.
     */
    LoadingSubscriber<List<DataDict>> dataSubscriber = new LoadingSubscriber<List<DataDict>>() {
        @Override
        public void onNext(List<DataDict> dataDicts) {
            super.onNext(dataDicts);
            populateMenu(dataDicts);
            progressController.hideLoading();
        }
    };

    private void populateMenu(List<DataDict> dataDicts) {
        // Results arriving after destruction are dropped. A null list leaves only the "all" row.
        if (isDestroyed()) return;
        if (dataDicts == null) return;
        for (int i = 0; i < dataDicts.size(); i++) {
            // position 0 holds the "all" entry
            if (!StringUtil.isEmpty(selectedId) && dataDicts.get(i).getId().equals(selectedId)) {
                // Example: if selectedId matches the dictionary entry at index 2, selectedPosition
                // becomes 3, because index 0 is the "all" row.
                selectedPosition = i + 1;
            }
            menuItems.add(new SlidingMenuList(dataDicts.get(i).getId(), dataDicts.get(i).getName()));
        }
        menuAdapter.notifyDataSetChanged();
        listView.setSelection(selectedPosition);
    }

    private List<SlidingMenuList> menuItems;

    /**
     * Clears the previous filter's options so a new response is not appended to them.
     * selectedPosition 0 marks "all" until data arrives. Needs initViews to have created
     * menuItems.
     */
    private void resetMenu() {
        selectedPosition = 0;
        menuItems.clear();
        menuItems.add(new SlidingMenuList("", "全部"));
        menuAdapter.notifyDataSetChanged();
        listView.setSelection(selectedPosition);
    }


    private class MenuItemHolder extends ViewHolder {
        TextView titleView;
        TextView valueView;
    }

    private class MenuAdapter extends ViewHolderAdapter<SlidingMenuList, MenuItemHolder> {

        public MenuAdapter(List<SlidingMenuList> items) {
            super(items);
        }

        @Override
        protected MenuItemHolder createViewHolder() {
            return new MenuItemHolder();
        }

        @Override
        protected View inflateView(MenuItemHolder holder, int i, ViewGroup parent) {
            View menuItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_layout_12, parent, false);
            holder.titleView = (TextView) menuItemView.findViewById(R.id.menu_item_txt);
            // getPrimaryColor's result is resolved as a color resource id.
            int primaryColor = AppUtils.getPrimaryColor(OrderSlidingMenuListAc.this.context);
            holder.titleView.setTextColor(OrderSlidingMenuListAc.this.context.getResources().getColor(primaryColor));
            holder.valueView = (TextView) menuItemView.findViewById(R.id.menu_item_value);
            return menuItemView;
        }

        @Override
        protected void bindView(MenuItemHolder holder, int position, View convertView, SlidingMenuList item) {
            holder.titleView.setText(item.getName());

            // Both branches are needed because row views are recycled and may keep the visibility
            // of an earlier row.
            if (position == selectedPosition) {
                holder.valueView.setVisibility(View.VISIBLE);
            } else {
                holder.valueView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View createView(Context context, SlidingMenuView menuView) {
        super.createView(context, menuView);
        contentView = LayoutInflater.from(context).inflate(R.layout.slide_cus_list_layout, menuView, false);
        // Binding must come before initViews, which uses the bound fields.
        ButterKnife.bind(this, contentView);
        initViews();
        return contentView;
    }

    @Override
    public void onUpdate(Object... params) {
        super.onUpdate(params);
        // params[0] must itself be an Object[]: the filter type, optionally followed by a
        // preselected id. Without that second element, the previous selectedId is kept.
        Object[] objects = (Object[]) params[0];
        if (objects.length > 1) {
            selectedId = (String) objects[1];
        }
        resetMenu();

        // For an unrecognised type no request is made, and the list keeps only the "all" row.
        if (objects[0] == FilterType.year) {
            requestKey = "request_key_nianfen";
            loadYearOptions();
        } else if (objects[0] == FilterType.grade) {
            requestKey = "request_key_nianji";
            loadGradeOptions();
        } else if (objects[0] == FilterType.quarter) {
            requestKey = "request_key_jidu";
            loadQuarterOptions();
        }
    }

    /**
     * The three loaders differ only in the dictionary code they send.
     */
    private void loadQuarterOptions() {
        progressController.showLoading();
        RequestManager2.getInstance().request(dataSubscriber, new RequestProvider() {
            @Override
            public Observable getObservable() {
                return WorkService.getInstance()
                        .listDataDicts(UserSession.getInstance().getToken(), "PRODUCT_QUARTER");
            }
        });
    }

    private void loadGradeOptions() {
        progressController.showLoading();
        RequestManager2.getInstance().request(dataSubscriber, new RequestProvider() {
            @Override
            public Observable getObservable() {
                return WorkService.getInstance()
                        .listDataDicts(UserSession.getInstance().getToken(), "STUDENT_GRADE");
            }
        });
    }

    private void loadYearOptions() {
        progressController.showLoading();
        RequestManager2.getInstance().request(dataSubscriber, new RequestProvider() {
            @Override
            public Observable getObservable() {
                return WorkService.getInstance()
                        .listDataDicts(UserSession.getInstance().getToken(), "PRODUCT_VERSION");
            }
        });
    }

    private void initViews() {
        progressController = new LoadingController(progressActivity);

        menuItems = new ArrayList<>();
        menuAdapter = new MenuAdapter(menuItems);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(itemClickListener);
        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MenuManager.close(menuView, OrderSlidingMenuListAc.this);
            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The "all" row sends an empty id. The list's header row is not used here, so position
            // indexes menuItems directly.
            selectedId = menuItems.get(position).getId();
            menuAdapter.notifyDataSetChanged();
            MenuManager.closeNamed(menuView, OrderSlidingMenuListAc.this, requestKey, menuItems.get(position).getId(), menuItems.get(position).getName());
        }
    };

    @Override
    public void onDestroy() {
        // Unsubscribes the shared subscriber so a late result is not applied, then releases the
        // bound views.
        TaskUtils.unsubscribe(dataSubscriber);
        ButterKnife.unbind(this);
    }

    @Override
    public View getView() {
        return contentView;
    }
}
