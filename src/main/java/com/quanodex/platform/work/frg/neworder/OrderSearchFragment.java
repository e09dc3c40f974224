/*
 * Lets the user search orders by keyword, open each one in a detail dialog, and tick orders into a
 * selection that is returned to the calling activity. The selection map starts from the launching
 * intent, and the check boxes, the detail dialog's submit actions and the done button all read and
 * change it. A DataLoader runs the paged search; the request provider reads searchKeyword and the
 * page when each request is made. DataLoader hands pages back through onRefresh and onLoadMore,
 * which replace or append the list. Closing a detail dialog for an unselected order is held back
 * by interceptDismiss until the user confirms.
 */
package com.quanodex.platform.work.frg.neworder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import rx.Observable;

import com.prileria.android.util.TaskUtils;
import com.quanodex.ecdemo.common.dialog.ConfirmDialog;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.entity.OrderListEntity;
import com.quanodex.platform.work.inter.SearchTextWatcher;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.neworder.OrderSearchFragmentVu;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderSearchFragment extends BaseBannerOnePagePresenterFragment<OrderSearchFragmentVu> implements OrderDetailDialog.DismissInterceptor, OrderDetailDialog.OrderActionListener, DataLoader.LoadCallback {
    /**
     * Set by the text watcher on every edit. It is null while the field is empty, and it is read
     * lazily by the request provider, so a search uses the text present when Enter is released.
     */
    public String searchKeyword;

    /**
     * DataLoader callback for a following page; the rows are appended to the ones already shown.
     */
    @Override
    public void onLoadMore(Object result) {
        showMoreResults((OrderListEntity) result);
    }

    /**
     * DataLoader callback for the first page; the rows replace whatever the list held.
     */
    @Override
    public void onRefresh(Object result) {
        showResults((OrderListEntity) result);
    }

    @Override
    protected Class<OrderSearchFragmentVu> getVuClass() {
        return OrderSearchFragmentVu.class;
    }

    private View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishWithResult(false);
        }
    };

    /**
     * Returns the whole selection map under key_response with RESULT_OK. The flag is false from
     * the done button and true from onSecondarySubmit.
     */
    private void finishWithResult(boolean cancelVu) {
        Intent resIntent = new Intent();
        resIntent.putExtra("key_response", selectedEntities);
        resIntent.putExtra("key_start_preview_now", cancelVu);
        getActivity().setResult(Activity.RESULT_OK, resIntent);
        getActivity().finish();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // the list view has a header row, so positions are shifted by one
            OrderInnerEntity orderInnerEntity = vu.adapter.getItems().get((position) - 1);

            // An order that is already selected opens with its stored map entry rather than the
            // fresh list row, so the dialog shows what was kept in the selection.
            String mapKey = OrderInnerMapUtil.buildEntityKey(orderInnerEntity);
            if (selectedEntities.containsKey(mapKey)) {
                detailDialog = new OrderDetailDialog(getContext(), OrderSearchFragment.this, OrderSearchFragment.this, selectedEntities.get(mapKey));
            } else {
                detailDialog = new OrderDetailDialog(getContext(), OrderSearchFragment.this, OrderSearchFragment.this, orderInnerEntity);
            }
            detailDialog.setDismissInterceptor(OrderSearchFragment.this);
            detailDialog.show();
        }
    };

    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            OrderInnerEntity orderInnerEntity = (OrderInnerEntity) buttonView.getTag();
            // Acts only when the new checked state disagrees with map membership. A callback that
            // matches the map changes nothing and triggers no extra notifyDataSetChanged.
            if (!isChecked && OrderInnerMapUtil.containsEntity(selectedEntities, orderInnerEntity)) {
                applySelection(orderInnerEntity, false);
            } else if (!OrderInnerMapUtil.containsEntity(selectedEntities, orderInnerEntity) && isChecked) {
                applySelection(orderInnerEntity, true);
            }
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the release of Enter starts a search and is consumed. Enter's key-down and
            // every other key return false and pass on.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                //search
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                listLoader.load();
                return true;
            }
            return false;
        }
    };

    private SearchTextWatcher searchTextWatcher = new SearchTextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // When an edit removes no characters, the shown keyword is blanked until
            // afterTextChanged sets it again.
            if (count == 0) {
                vu.showSearchKeyword("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field shows the placeholder and clears searchKeyword. A search after
            // clearing the field uses no keyword.
            if (s.length() == 0) {
                searchKeyword = null;
                vu.showSearchKeyword("^.^");
            } else {
                searchKeyword = s.toString();
                vu.showSearchKeyword(searchKeyword);
            }
        }
    };

    private DataLoader<OrderListEntity> listLoader;
    /**
     * Keyed by OrderInnerMapUtil.buildEntityKey. Insertion order is kept, so the returned map
     * lists orders in the order they were picked.
     */
    private LinkedHashMap<String, OrderInnerEntity> selectedEntities = new LinkedHashMap<>();
    private OrderDetailDialog detailDialog;
    private ConfirmDialog confirmDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Orders chosen before this screen opened start out selected and are passed to the view
        // before the list is bound.
        if (getActivity().getIntent().hasExtra("key_search_data")) {
            selectedEntities.putAll((Map) getActivity().getIntent().getSerializableExtra("key_search_data"));
        }

        vu.addSearchTextWatcher(searchTextWatcher);
        vu.setOnKeyListener(keyListener);
        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.setDoneClickListener(doneClickListener);
        vu.updateSelection(selectedEntities);
        vu.listView.setOnItemClickListener(itemClickListener);
        // Showing the keyboard is delayed by 500 ms rather than done at once.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showKeyboard(vu.mEditText);
            }
        }, 500);

        // Page 0 is the first request.
        vu.adapter.setOnCheckChangeListener(checkChangeListener);
        // The provider reads config.page each time, so the loader's paging changes which page
        // is requested. Pages hold 20 rows.
        final DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(0);
        listLoader = new DataLoader.DataLoaderBuilder<OrderListEntity>()
                .setView(vu.listView)
                .setListView(vu.listView)
                .setCallback(this)
                .setConfig(config)
                .setRequestProvider(new RequestProvider<OrderListEntity>() {
                    @Override
                    public Observable<OrderListEntity> getObservable() {
                        return WorkService.getInstance().listOrders(
                                UserSession.getInstance().getToken(),
                                config.page,
                                20,
                                null,
                                null,
                                null,
                                null,
                                searchKeyword);
                    }
                })
                .build(this);
    }

    /**
     * Changes the map, then redraws the list so the rows reflect the new selection.
     */
    private void applySelection(OrderInnerEntity orderInnerEntity, boolean isChecked) {
        OrderInnerMapUtil.updateEntityInMap(selectedEntities, orderInnerEntity, isChecked);
        vu.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Ends the loader's subscription so a late response does not reach a destroyed view.
        TaskUtils.unsubscribe(listLoader);
        super.onDestroy();
    }

    @Override
    public void onSubmit(OrderInnerEntity entity) {
        dismissDetailDialog();
        if (!OrderInnerMapUtil.containsEntity(selectedEntities, entity)) {
            applySelection(entity, true);
        }
    }

    @Override
    public void onSecondarySubmit(OrderInnerEntity entity) {
        dismissDetailDialog();
        if (!OrderInnerMapUtil.containsEntity(selectedEntities, entity)) {
            applySelection(entity, true);
        }
        finishWithResult(true);
    }

    @Override
    public boolean interceptDismiss() {
        //首先判断当前原始数据是否在map中,如果在,仍然返回
        if (OrderInnerMapUtil.containsEntity(selectedEntities, detailDialog.getOriginalEntity())) {
            return false;
        }
        showExitConfirm();
        return true;
    }

    private void showExitConfirm() {

        // The first listener does nothing. The second closes the detail dialog and then the
        // confirmation.
        confirmDialog = ConfirmDialog.create(getContext(), "还未添加产品到报读单,确认要返回吗?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDetailDialog();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setTitle("确认返回吗?");
        // Touching outside and the back key cannot close it, so one of the two buttons must be
        // pressed.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    /**
     * The interceptor is cleared first so a close made by this code is not routed back through
     * interceptDismiss.
     */
    private void dismissDetailDialog() {
        detailDialog.setDismissInterceptor(null);
        detailDialog.dismiss();
    }

    public void showResults(OrderListEntity entity) {
        // initData is run on each row before the rows reach the adapter.
        for (OrderInnerEntity item : entity.getRows()) {
            item.initData();
        }
        vu.replaceResults(entity.getRows());
    }

    public void showMoreResults(OrderListEntity entity) {
        for (OrderInnerEntity item : entity.getRows()) {
            item.initData();
        }
        vu.appendResults(entity.getRows());
    }
}
