/*
 * Lets the user browse a paged order list, filter and search it, and collect chosen items into
 * selectedOrders, a LinkedHashMap keyed by OrderInnerMapUtil.buildEntityKey. A DataLoader fetches
 * pages through WorkService with the current filter fields and calls back onRefresh or onLoadMore.
 * Items enter or leave the map through checkboxes, the detail dialog's submit callbacks, or maps
 * returned from the search (request 64) and preview (request 32) screens. Every such change ends
 * in updateSelection, which redraws the counter, the confirm button and the list. Cancelling the
 * preview clears the selection and restores the customer from the copy taken at start.
 */
package com.quanodex.platform.work.frg.neworder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import rx.Observable;

import com.prileria.android.util.TaskUtils;
import com.prileria.layouts.slidingmenu.MenuCallback;
import com.prileria.layouts.slidingmenu.MenuManager;
import com.quanodex.ecdemo.common.dialog.ConfirmDialog;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.entity.OrderListEntity;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.neworder.OrderManagerFragmentVu;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderManagerFragment extends BaseBannerOnePagePresenterFragment<OrderManagerFragmentVu> implements MenuCallback,EmptyActivity.KeyEventHandler,OrderDetailDialog.DismissInterceptor,OrderDetailDialog.OrderActionListener
        ,DataLoader.LoadCallback{
    /**
     * unit is the suffix placed after the selected count in updateSelection, so 3 items show as
     * "3个".
     */
    public OrderManagerFragment(){
        this.unit = "个";
    }
    /**
     * Filter values read by the request provider on every page request; they stay null until
     * send() sets them.
     */
    String courseType, yearId,quarterId,gradeId;
    private OrderSlidingMenuMainAc slidingMenu;
    private int pageIndex;
    private final String unit;
    /**
     * Clone of customer taken in onActivityCreated and restored when the preview screen is
     * cancelled.
     */
    private CustomerEntity customerBackup;
    /**
     * Sent to the preview as key_cus_id; it becomes false once the preview returns a customer, and
     * true again on cancel.
     */
    private boolean hasCustomerId = true;
    @Override
    protected Class<OrderManagerFragmentVu> getVuClass() {
        return OrderManagerFragmentVu.class;
    }

    /**订单预览页面中的订单明细*/
    private LinkedHashMap<String,OrderInnerEntity> selectedOrders = new LinkedHashMap<>();
    /**
     * Empty default, kept when the launching intent carries no customer extra.
     */
    private CustomerEntity customer = new CustomerEntity();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity().getIntent().hasExtra("request_key_forcusentity")){
            customer  = (CustomerEntity)getActivity().getIntent().getSerializableExtra("request_key_forcusentity");
        }
        // A failed clone is only logged, leaving customerBackup null.
        try {
            if(customer!=null) {
                customerBackup = (CustomerEntity) customer.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        vu.search_edit.setOnClickListener(searchClickListener);
        vu.btn_comfirme.setOnClickListener(submitClickListener);
        vu.saixuan.setOnClickListener(filterClickListener);
        vu.setItemClickListener(itemClickListener);
        // Stays disabled until updateSelection finds at least one selected item.
        vu.btn_comfirme.setEnabled(false);
        vu.ctb_title_label.setText(R.string.newOrder);
        // selectedOrders is never reassigned in this class, only changed in place, so the map
        // passed here remains the one the fragment updates.
        vu.updateOrderMap(selectedOrders);
        vu.adapter.setOnCheckChangeListener(checkListener);
        // config is shared by the loader and the request provider. The provider reads config.page
        // each time it builds a request, rather than fixing a page number when it is created.
        final DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(0);
        pageLoader = new DataLoader.DataLoaderBuilder<OrderListEntity>()
                .setView(vu.listView)
                .setListView(vu.listView)
                .setCallback(this)
                .setConfig(config)
                .setRequestProvider(new RequestProvider<OrderListEntity>() {
                       @Override
                       public Observable<OrderListEntity> getObservable() {
                           // The filter fields are also read at request time, so a reload after
                           // send() uses the new filters.
                           return WorkService.getInstance().listOrders(UserSession.getInstance().getToken(), config.page,DataLoader.DataLoaderConfig.PAGE_SIZE,courseType, yearId, quarterId, gradeId,null);
                       }
                   }
                )
                .build(this);
        pageLoader.load();
    }
    @Override
    public void onRefresh(Object data) {
        // The first page replaces the list and the later pages are appended.
        showList((OrderListEntity) data);
    }

    @Override
    public void onLoadMore(Object data) {
        appendList((OrderListEntity) data);
    }
    /**单个订单item项条目点击事件*/
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // An item already in the map opens its stored entity, keeping what was entered for it
            // before; otherwise the list row's entity is used.
            OrderInnerEntity innerEntity = vu.adapter.getItems().get(position);
            String key = OrderInnerMapUtil.buildEntityKey(innerEntity);
            if(selectedOrders.containsKey(key)){
                orderDetailDialog = new OrderDetailDialog(getContext(), OrderManagerFragment.this,OrderManagerFragment.this,selectedOrders.get(key));
            }else{
                orderDetailDialog = new OrderDetailDialog(getContext(), OrderManagerFragment.this,OrderManagerFragment.this,innerEntity);
            }
            // The fragment's interceptDismiss is registered here and removed again in
            // dismissDetailDialog.
            orderDetailDialog.setDismissInterceptor(OrderManagerFragment.this);
            orderDetailDialog.show();
        }
    };
    private OrderDetailDialog orderDetailDialog;
    /**
     *更新预览页面加载加入到预览明细数据
     * @param innerEntity
     */
    @Override
    public void onSubmit(OrderInnerEntity innerEntity) {
        // The dialog closes through dismissDetailDialog, which removes the interceptor first; an
        // item already in the selection is not added again.
        dismissDetailDialog();
        if(!OrderInnerMapUtil.containsEntity(selectedOrders,innerEntity))
            updateSelection(innerEntity,true);
    }

    @Override
    public void onSecondarySubmit(OrderInnerEntity innerEntity) {
        // Same as onSubmit, then goes straight to the preview screen.
        dismissDetailDialog();
        if(!OrderInnerMapUtil.containsEntity(selectedOrders,innerEntity))
            updateSelection(innerEntity,true);
        openPreview();
    }

    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The menu is built on first use and the same instance is shown every time after that.
            if (slidingMenu == null) {
                slidingMenu = new OrderSlidingMenuMainAc();
            }
            MenuManager.show(getContext(), vu.slidingmenuview, slidingMenu, OrderManagerFragment.this);
        }
    };

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           openPreview();
        }
    };

    /**
     * Sends the selection, the customer and hasCustomerId to the preview; its result returns to
     * onActivityResult under request code 32.
     */
    private void openPreview(){
        Intent req  = new Intent(getActivity(), EmptyActivity.class);
        req.putExtra("cls", OrderPreViewFragment.class.getName());
        req.putExtra("key_data",selectedOrders);
        req.putExtra("key_issupport_swip",false);
        req.putExtra("key_cus_id",hasCustomerId);
        req.putExtra("key_cus_data", customer);
        startActivityForResult(req,32);
    }

    /**
     * Sends the selection to the search screen; its result returns under request code 64.
     */
    private void openSearch(){
        Intent req  = new Intent(getActivity(),EmptyActivity.class);
        req.putExtra("cls", OrderSearchFragment.class.getName());
        req.putExtra("key_search_data",selectedOrders);
        req.putExtra("key_issupport_swip",false);
        startActivityForResult(req,64);
    }

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openSearch();
        }
    };
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The row entity is kept in the checkbox tag. Each branch acts only when the check
            // state and the map disagree, so a callback that matches the current selection changes
            // nothing.
            OrderInnerEntity entity = (OrderInnerEntity) buttonView.getTag();
            if (!isChecked&&OrderInnerMapUtil.containsEntity(selectedOrders,entity)) {
                updateSelection(entity,false);
            }
            else if (!OrderInnerMapUtil.containsEntity(selectedOrders,entity)&&isChecked) {
                updateSelection(entity,true);
            }
        }
    };
    private DataLoader<OrderListEntity> pageLoader;
    /** 选中的产品数量*/
    private SpannableStringBuilder countText;
    private ForegroundColorSpan countSpan;

    /**
     * 更新选中的item
     * @param innerEntity item 项
     * @param add 是否选中
     */
    private void updateSelection(OrderInnerEntity innerEntity, boolean add){
        // The text and span are built on first use because the colour needs a Context; both are
        // reused after that.
        if (countText == null || countSpan == null) {
            countText = new SpannableStringBuilder();
            countSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.btn_red));
        }
        OrderInnerMapUtil.updateEntityInMap(selectedOrders,innerEntity,add);
        if (selectedOrders.size()==0) {
            vu.btn_comfirme.setEnabled(false);
        } else {
            vu.btn_comfirme.setEnabled(true);
        }
        countText.clear();
        countText.append(String.valueOf(selectedOrders.size()));
        countText.append(unit);
        // Only the digits are coloured: with 12 items the text is "12个" and the span covers
        // indices 0 to 2, leaving the unit plain.
        countText.setSpan(countSpan, 0, String.valueOf(selectedOrders.size()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        vu.count_tv.setText(countText);
        vu.adapter.notifyDataSetChanged();
    }
    /**
     * Empties the map and refreshes the screen; used when the preview is cancelled.
     */
    private void clearSelection(){
        OrderInnerMapUtil.clearEntities(selectedOrders);
        updateSelection(null,false);
    }
    /**
     * Hands the map returned by the preview or search screen to OrderInnerMapUtil.replaceEntities
     * for the selection, then refreshes.
     */
    private void mergeSelection(Map<String,OrderInnerEntity> innerEntityMap){
        OrderInnerMapUtil.replaceEntities(selectedOrders,innerEntityMap);
        updateSelection(null,false);
    }
    /**
     * Expects at least four values in the order course type, year, grade, quarter, with grade
     * before quarter, unlike the listOrders argument order; fewer throws
     * ArrayIndexOutOfBoundsException. The reload runs only once pageLoader exists, that is, after
     * onActivityCreated.
     */
    @Override
    public void send(String... args) {
        courseType = args[0];
        yearId = args[1];
        gradeId = args[2];
        quarterId = args[3];
        pageIndex = 0;
        if (pageLoader!=null){
            pageLoader.reload();
        }
    }
    @Override
    public void onDestroy() {
        // Frees the sliding menu and the page loader before the base class teardown.
        MenuManager.release(getContext());
        TaskUtils.destroy(pageLoader);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Preview accepted: take back its selection and its customer (hasCustomerId then becomes
        // false), and close this screen as well if it asked to finish.
        if(requestCode==32&&resultCode==Activity.RESULT_OK){
            if(data.hasExtra("request_key_formoredata")){
                mergeSelection((Map<String, OrderInnerEntity>)data.getSerializableExtra("request_key_formoredata"));
            }
            if(data.hasExtra("request_key_formoredata_cus")){
                customer = (CustomerEntity) data.getSerializableExtra("request_key_formoredata_cus");
                hasCustomerId = false;
            }
            if(data.getBooleanExtra("request_key_finish",false)){
                getActivity().finish();
            }
        }else if(requestCode==64&&resultCode==Activity.RESULT_OK){
            if (data.hasExtra("key_response")){
                mergeSelection((Map<String, OrderInnerEntity>)data.getSerializableExtra("key_response"));
            }
            if(data.getBooleanExtra("key_start_preview_now",false)){
                openPreview();
            }
        }else if(requestCode==32&&resultCode==Activity.RESULT_CANCELED){
            clearSelection();
            try {
                customer = (CustomerEntity) customerBackup.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            hasCustomerId = true;
        }

    }
    private ConfirmDialog confirmDialog;
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
    // Back closes the sliding menu when it is fully open; otherwise it asks before leaving. false
    // is returned in every case.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(vu.slidingmenuview.isFullyOpen()) {
                vu.slidingmenuview.pop();
            }else {
                confirmExit();
            }
    }
        return false;
    }

    /**退出前弹窗一次判断*/
   private void  confirmExit(){
        // Asks only when something is selected: one button just closes the prompt and the other
        // finishes the activity. An empty selection leaves at once.
        if(!selectedOrders.isEmpty()){
            confirmDialog = ConfirmDialog.create(getContext(), "已有选中产品,确认要返回吗?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                        confirmDialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setTitle("确认返回吗?");
            // Neither an outside touch nor back closes the prompt, so the user must choose a
            // button.
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setCancelable(false);
            confirmDialog.show();
        }else {
            getActivity().finish();
        }
     }

    @Override
    public boolean interceptDismiss() {
        boolean isConsumed = false;
        if(!OrderInnerMapUtil.containsEntity(selectedOrders,orderDetailDialog.getOriginalEntity())){
            confirmEmptyExit();
            isConsumed = true;
        }
        return isConsumed;
    }
    private void  confirmEmptyExit(){
            confirmDialog = ConfirmDialog.create(getContext(), "还未添加产品到报读单,确认要返回吗?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closing goes through dismissDetailDialog, so this prompt is not raised again
                    // for the same dialog.
                    dismissDetailDialog();
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setTitle("确认返回吗?");
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setCancelable(false);
            confirmDialog.show();
    }

    private void dismissDetailDialog(){
        // Removing the interceptor first keeps this dismissal from going back to interceptDismiss
        // and reopening the prompt.
        orderDetailDialog.setDismissInterceptor(null);
        orderDetailDialog.dismiss();
    }

    public void showList(OrderListEntity data) {
        // Each row is prepared with initData before it reaches the view.
        for(OrderInnerEntity innerEntity:data.getRows()){
            innerEntity.initData();
        }
        // Refreshes the counter and confirm button from the current map before the rows are
        // replaced.
        updateSelection(null,false);
        vu.replaceOrders(data.getRows());
    }

    public void appendList(OrderListEntity data) {
        // Same preparation as showList; the counter is left alone because appending does not
        // change the selection.
        for(OrderInnerEntity innerEntity:data.getRows()){
            innerEntity.initData();
        }
        vu.appendOrders(data.getRows());
    }
}
