/*
 * Builds the screen for taking a payment on a contract: a title bar, a header of four amount rows
 * above a pull-to-refresh list of past payments, and an amount input with submit and popup views.
 * onLoadingViewReady inflates the layout, binds the annotated fields and runs initViews. Only
 * after that are adapter and the four header holders non-null, so showHistory and bindEntity must
 * be called later. bindEntity fills the header rows from one contract, while showHistory refills
 * the list that HistoryAdapter renders through MyViewHolder.
 */
package com.quanodex.platform.work.vu.newcontract;

import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ContractHistoryEntity;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.mvp.LoadingStubView;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.widget.ValueMenuItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建合同收费 VU
 * **/
public class ContractPaidFragmentVu extends LoadingStubView {
	/**
	 * Inflated once in initViews. The four header-row ViewStubs are found inside it, so it must be
	 * set before any of the initXxxItem calls.
	 */
	private View headerView;
	@Bind(R.id.ctb_title_label)
	public TextView ctb_title_label;
	@Bind(R.id.ctb_btn_back)
	public TextView ctb_btn_back;
	@Bind(R.id.listview)
	public PullToRefreshListView listView;
	private HistoryAdapter adapter;
	@Bind(R.id.menu_item_value)
	public TextView menu_item_value;
	@Bind(R.id.menu_item_value_1)
	public TextView menu_item_value_1;
	@Bind(R.id.menu_item_value_2)
	public TextView menu_item_value_2;
	@Bind(R.id.submit)
	public TextView submit;
	@Bind(R.id.popup_container)
	public LinearLayout container;
	@Bind(R.id.paid_history)
	public RelativeLayout paid_history;
	@Bind(R.id.paid_no)
	public RelativeLayout paid_no;
	/**
	 * The same list object is passed to HistoryAdapter, so it is changed in place; assigning a new
	 * list here would leave the adapter showing the old one.
	 */
	private List<ContractHistoryEntity> historyList = new ArrayList<ContractHistoryEntity>();
	private ViewStub stub;
	public ValueMenuItemHolder<TextView> priceItem;
	public ValueMenuItemHolder<TextView> discountItem;
	public ValueMenuItemHolder<TextView> paidItem;
	public ValueMenuItemHolder<TextView> pendingItem;

	@Override
	protected void onLoadingViewReady(ViewStub viewStub) {
		// Binding has to follow inflate, because the required views do not exist under rootView
		// until the stub is replaced by the layout.
		viewStub.setLayoutResource(R.layout.fragment_contract_paid_layout);
		viewStub.inflate();
		ButterKnife.bind(this, rootView);
		initViews();
	}

	@Override
	protected void inflateTitleBar(ViewStub titleViewStub) {
		titleViewStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
		titleViewStub.inflate();
	}

	/**
	 * Clears and then adds, so an empty list removes every history row. A null list makes addAll
	 * throw after the old rows were already cleared.
	 */
	public void showHistory(List<ContractHistoryEntity> list) {
		historyList.clear();
		historyList.addAll(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The pending amount goes into its header row and also into menu_item_value, so the numeric
	 * amount field starts prefilled with what is still owed.
	 */
	public void bindEntity(ContractListItemEntity item) {
		priceItem.setValue(item.getTotalAmount());
		discountItem.setValue(item.getPromotionAmount());
		paidItem.setValue(item.getPaidAmount());
		pendingItem.setValue(item.getPendingAmount());
		menu_item_value.setText(item.getPendingAmount());
	}

	private void initViews() {
		ctb_btn_back.setText(R.string.contract_list);
		ctb_title_label.setText(R.string.contract_paid);
		// Inflating with the list as parent but attachToRoot false gives the header the list's
		// layout params without adding it; addHeaderView attaches it. That call comes before
		// setAdapter because older ListView versions reject headers added after an adapter is set.
		headerView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.fragment_contract_paid_header, listView.getRefreshableView(), false);
		listView.getRefreshableView().addHeaderView(headerView);
		adapter = new HistoryAdapter(historyList);
		listView.setAdapter(adapter);
		// header rows: total price, discount, pending, paid
		initPriceItem().initDiscountItem().initPendingItem().initPaidItem();
		// Restricts the soft keyboard to digits and a decimal point.
		menu_item_value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// Any touch on the outer container hides the keyboard. Returning false leaves the event
		// unconsumed, so normal touch handling still runs. The cast assumes the view's context is
		// a FragmentActivity and throws ClassCastException otherwise.
		rootView.findViewById(R.id.container).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				AppUtils.hideKeyboard(rootView.getContext().getApplicationContext(), (FragmentActivity) rootView.getContext());
				return false;
			}
		});
	}

	public void setContainerVisibility(int visibility) {
		container.setVisibility(visibility);
	}

	/**
	 * Each row init works only once: inflate replaces the stub in the header, so a second call
	 * would not find it and would get null.
	 */
	private ContractPaidFragmentVu initPriceItem() {
		stub = (ViewStub) headerView.findViewById(R.id.subsecriberinfo_name);
		stub.setLayoutResource(R.layout.info_item_layout_2_1);
		View item = stub.inflate();
		priceItem = new ValueMenuItemHolder<TextView>(item, View.INVISIBLE);
		priceItem.setTextColor(rootView.getResources().getColor(R.color.black));
		priceItem.setTextRes(R.string.contract_total_price);
		priceItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
		return this;
	}

	private ContractPaidFragmentVu initDiscountItem() {
		stub = (ViewStub) headerView.findViewById(R.id.subsecriberinfo_mobile);
		stub.setLayoutResource(R.layout.info_item_layout_2_1);
		View item = stub.inflate();
		discountItem = new ValueMenuItemHolder<TextView>(item, View.INVISIBLE);
		discountItem.setTextColor(rootView.getResources().getColor(R.color.black));
		discountItem.setTextRes(R.string.contract_total_discount);
		discountItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
		return this;
	}

	private ContractPaidFragmentVu initPaidItem() {
		stub = (ViewStub) headerView.findViewById(R.id.subsecriberinfo_statusName);
		stub.setLayoutResource(R.layout.info_item_layout_2_1);
		View item = stub.inflate();
		paidItem = new ValueMenuItemHolder<TextView>(item, View.INVISIBLE);
		paidItem.setTextColor(rootView.getResources().getColor(R.color.black));
		paidItem.setTextRes(R.string.already_paid);
		paidItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
		return this;
	}

	private ContractPaidFragmentVu initPendingItem() {
		stub = (ViewStub) headerView.findViewById(R.id.subsecriberinfo_stuName);
		stub.setLayoutResource(R.layout.info_item_layout_2_1);
		View item = stub.inflate();
		pendingItem = new ValueMenuItemHolder<TextView>(item, View.INVISIBLE);
		pendingItem.setTextColor(rootView.getResources().getColor(R.color.black));
		pendingItem.setTextRes(R.string.pendding_paid);
		pendingItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
		return this;
	}

	/**
	 * Gives ViewHolderAdapter a fresh MyViewHolder per row view, the fixed labels in inflateView
	 * and the per-entry values in bindView.
	 */
	public class HistoryAdapter extends ViewHolderAdapter<ContractHistoryEntity, MyViewHolder> {

		public HistoryAdapter(List<ContractHistoryEntity> items) {
			super(items);
		}

		@Override
		protected MyViewHolder createViewHolder() {
			return new MyViewHolder();
		}

		/**
		 * Labels are fixed per row, so they are set once when the row view is created.
		 * bindView only updates the values.
		 */
		@Override
		protected View inflateView(MyViewHolder viewHolder, int position, ViewGroup parent) {
			View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_contract_history_item, parent, false);
			viewHolder.bindViews(convertView);
			viewHolder.imeItem.setTextRes(R.string.paid_time);
			viewHolder.moneyItem.setTextRes(R.string.paid_amount);
			viewHolder.historyItem.setTextRes(R.string.paid_method);
			viewHolder.personItem.setTextRes(R.string.paid_person);
			return convertView;
		}

		@Override
		protected void bindView(MyViewHolder viewHolder, int position, View convertView, final ContractHistoryEntity message) {
			viewHolder.imeItem.setValue(message.getTransactionTime());
			viewHolder.moneyItem.setValue(message.getTransactionAmount());
			viewHolder.personItem.setValue(message.getChargeByName());
			viewHolder.historyItem.setValue(message.getPayWayName());
		}

	}

	/**
	 * bindViews must run before any item holder is used, because initItems wraps the views that
	 * ButterKnife has just bound.
	 */
	public class MyViewHolder extends ViewHolder {

		@Bind(R.id.coursedetails_name)
		public View paid_ime;

		@Bind(R.id.price)
		public View paid_money;

		@Bind(R.id.vs_count)
		public View paid_history;

		@Bind(R.id.vs_totalprice)
		public View paid_person;

		public ValueMenuItemHolder<TextView> imeItem;

		public ValueMenuItemHolder<TextView> moneyItem;

		public ValueMenuItemHolder<TextView> historyItem;

		public ValueMenuItemHolder<TextView> personItem;

		public void bindViews(View containerView) {
			ButterKnife.bind(this, containerView);
			initItems();
		}

		private void initItems() {
			imeItem = new ValueMenuItemHolder<TextView>(paid_ime, View.INVISIBLE);
			moneyItem = new ValueMenuItemHolder<TextView>(paid_money, View.INVISIBLE);
			// Only this row passes View.VISIBLE to ValueMenuItemHolder; the other three pass
			// View.INVISIBLE, as the header rows do.
			historyItem = new ValueMenuItemHolder<TextView>(paid_history, View.VISIBLE);
			personItem = new ValueMenuItemHolder<TextView>(paid_person, View.INVISIBLE);
		}
	}

}
