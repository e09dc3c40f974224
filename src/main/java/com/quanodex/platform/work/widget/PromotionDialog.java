/*
 * Shows a dialog that lists discounts fetched from the work service and reports the picks to a
 * PromotionSelectListener. onCreate builds the list and starts the load through dataDictCallback.
 * The response fills allItems, and refreshItems filters those rows by allowedIds into
 * displayedItems, the adapter's backing list. Tapping an ordinary discount adds its id and name to
 * selectedIds and selectedNames and confirms at once. A custom discount first goes through
 * OrderInputPromotionDialog and a second request, whose result is added before confirming. init
 * may run before or after show, because the selection lists are created lazily and the filter is
 * reapplied when data arrives.
 */
package com.quanodex.platform.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.network.config.AppConfig;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.DiscountEntity;
import com.quanodex.platform.work.entity.DiscountRootEntity;
import com.quanodex.platform.work.entity.OrderParam;
import com.quanodex.platform.work.entity.OrderPromotionMainType;
import com.quanodex.platform.work.entity.OrderRandomDiscountEntity;
import com.quanodex.platform.work.frg.neworder.OrderInputPromotionDialog;
import com.quanodex.platform.work.inter.ActivityToolbar;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PromotionDialog extends Dialog {
	private ListView listView;
	private TextView submitButton;
	/**
	 * Unfiltered rows from the last response; null until the first load succeeds.
	 */
	private List<DiscountEntity> allItems;
	/**
	 * Backing list of the adapter; refreshItems clears and refills it in place so the adapter
	 * keeps the same reference.
	 */
	private List<DiscountEntity> displayedItems;
	private DiscountAdapter adapter;
	/**
	 * Kept index-aligned with selectedNames, since every add goes through addSelection.
	 */
	private List<String> selectedIds;
	private List<String> selectedNames;
	/**
	 * Null means every row is shown; otherwise rows are shown in this array's order.
	 */
	private String[] allowedIds; // 显示的 的ids
	private boolean forceLocal;
	private TextView statusText;
	private PromotionSelectListener resultListener;
	private String quantity;
	private String totalPrice;

	public PromotionDialog(Context context, PromotionSelectListener listener) {
		super(context, R.style.dialog);
		resultListener = listener;
	}

	private void addSelection(String id, String name) {
		selectedIds.add(id);
		selectedNames.add(name);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_selecrdatadict);

		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(itemClickListener);
		listView.setDividerHeight(0);
		submitButton = (TextView) findViewById(R.id.submit);
		statusText = (TextView) findViewById(R.id.tv_1);

		displayedItems = new ArrayList<>();
		adapter = new DiscountAdapter(displayedItems);
		listView.setAdapter(adapter);
		// init may already have created and filled these lists before the dialog was first shown,
		// so they are created here only when still null.
		if (selectedIds == null) {
			selectedIds = new ArrayList<>();
		}
		if (selectedNames == null) {
			selectedNames = new ArrayList<>();
		}
		dataDictCallback.load();

		setCanceledOnTouchOutside(true);
	}

	private void showStatus(boolean visible, String prompt) {
		// An empty prompt keeps whatever text the status view already shows.
		if (!StringUtil.isEmpty(prompt)) {
			statusText.setText(prompt);
		}
		if (visible) {
			statusText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			statusText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * allowedIds must be set before refreshItems. Before the first load allItems is null, so
	 * refreshing is skipped and the filter applies when the data arrives. quantity and totalPrice
	 * are read only by the custom-discount request.
	 */
	public void init(String[] allowed, String nowId, String nowName,String quantity,String totalPrice ) {
		allowedIds = allowed;
		applySelection(nowId, nowName);
		refreshItems(allItems);
		this.quantity=quantity;
		this.totalPrice=totalPrice;
	}

	public List<String> getSelectedIds() {
		return selectedIds;
	}

	public List<String> getSelectedNames() {
		return selectedNames;
	}

	private void applySelection(String ids, String names) {
		if (selectedIds == null) {
			selectedIds = new ArrayList<>();
		}
		if (selectedNames == null) {
			selectedNames = new ArrayList<>();
		}
		// Replaces the previous selection rather than merging with it.
		selectedIds.clear();
		selectedNames.clear();
		String[] id_array = ids.split(",");
		// A leading id equal to the empty marker means nothing is preselected. Example: ids "3,7"
		// with names "A,B" gives the pairs (3,A) and (7,B); names "A" alone fails the length
		// check, leaves both lists empty and returns before the adapter is refreshed.
		if (id_array.length >= 1 && !id_array[0].equals(OrderParam.OrderDiscountEnum.empty.value)) {
			String[] names_array = names.split(",");
			if (id_array.length != names_array.length) {
				return;
			}
			for (int i = 0; i < id_array.length; i++) {
				addSelection(id_array[i], names_array[i]);
			}
		}
		// The adapter is null until onCreate, so a call from init before show only updates the
		// lists.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			listView.setSelection(0);
		}
	}

	private void refreshItems(List<DiscountEntity> all) {
		if (all != null) {
			displayedItems.clear();
			if (allowedIds == null) {
				displayedItems.addAll(all);
			} else {
				// The outer loop over allowedIds sets the display order, ids with no matching row
				// are skipped, and a repeated id adds its row again. Example: allowed {"5","2"}
				// over rows with ids 2, 5 and 9 shows 5 and then 2.
				for (int i = 0; i < allowedIds.length; i++) {
					for (int j = 0; j < all.size(); j++) {
						if (allowedIds[i].equals(all.get(j).getId())) {
							displayedItems.add(all.get(j));
							break;
						}
					}
				}
			}
			if (displayedItems.size() == 0) {
				showStatus(true, getContext().getString(R.string.data_null));
			} else {
				showStatus(false, null);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
				listView.setSelection(0);
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		// Sized before super so the window picks up the new attributes; at this point the list may
		// still be empty and therefore count as short.
		adjustWindowSize();
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		// Detaching passes the loader to TaskUtils.destroy, so the discount request is tied to the
		// window's lifetime.
		TaskUtils.destroy(dataDictCallback);
		super.onDetachedFromWindow();
	}

	private void adjustWindowSize() {
		Window window = getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		// Integer math. A 1080x1920 screen gives a width of 864 and a height of 548 for a short
		// list, or 1097 otherwise.
		attributes.width = AppConfig.Instance.getScreenWidth() * 4 / 5;
		if (isShortList(listView)) {
			attributes.height = AppConfig.Instance.getScreenHeight() * 2 / 7;
		} else {
			attributes.height = AppConfig.Instance.getScreenHeight() * 4 / 7;
		}
		window.setAttributes(attributes);
	}

	// 条目少于5个时视为短列表
	private boolean isShortList(ListView listView) {
		// Counts the adapter's shown rows, so the result reflects the allowedIds filter.
		return listView.getAdapter().getCount() < 5;
	}

	private class DiscountAdapter extends ViewHolderAdapter<DiscountEntity, DiscountHolder> {

		public DiscountAdapter(List<DiscountEntity> list) {
			super(list);
		}

		@Override
		protected DiscountHolder createViewHolder() {
			return new DiscountHolder();
		}

		@Override
		protected View inflateView(DiscountHolder holder, int position, ViewGroup parent) {
			View itemView = LayoutInflater.from(PromotionDialog.this.getContext()).inflate(R.layout.info_item_layout_12, parent, false);
			holder.nameView = (TextView) itemView.findViewById(R.id.menu_item_txt);
			holder.valueView = (TextView) itemView.findViewById(R.id.menu_item_value);
			// The value column is never used in this list.
			holder.valueView.setVisibility(View.GONE);

			return itemView;
		}

		@Override
		protected void bindView(DiscountHolder holder, int position, View convertView, DiscountEntity item) {
			holder.nameView.setText(item.getName());
			// Selected rows use the app's secondary primary color; all other rows use the dark
			// text color.
			if(selectedIds.contains(item.getId())){
				holder.nameView.setTextColor(PromotionDialog.this.getContext().getResources().getColor(AppUtils.getPrimaryColorSecond(PromotionDialog.this.getContext())));
			}else{
				holder.nameView.setTextColor(PromotionDialog.this.getContext().getResources().getColor(R.color.big_text_black_333333));
			}
		}

	}

	private class DiscountHolder extends ViewHolder {
		private TextView nameView;
		private TextView valueView;
	}

	private OrderInputPromotionDialog.PromotionInputListener promotionListener=new OrderInputPromotionDialog.PromotionInputListener() {
		@Override
		public void onConfirm(final String promotionCommercialId, final DiscountEntity entity) {
			RequestManager2.getInstance().request(getContext(), randomDiscountCallback, new RequestProvider<OrderRandomDiscountEntity>() {
				@Override
				public Observable<OrderRandomDiscountEntity> getObservable() {
					// quantity and totalPrice are read when the request is built, so they hold the
					// values from the last init.
					return WorkService.getInstance().getOrderRandomDiscount(UserSession.getManagerUser().getToken(),promotionCommercialId,entity.getId(),entity.getPromotionCategory(),entity.getPromotionType(),quantity,totalPrice);
				}
			});
		}
	};

	private LoadingSubscriber<OrderRandomDiscountEntity> randomDiscountCallback = new LoadingSubscriber<OrderRandomDiscountEntity>() {

		public void onNext(OrderRandomDiscountEntity entity) {
			super.onNext(entity);
			OrderRandomDiscountEntity.DataBean data = entity.getData();
			// The server's id and name are added, not the tapped row's, and then the dialog
			// confirms as if submit were clicked.
			addSelection(data.getId(),data.getName());
			confirmClickListener.onClick(null);
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
			DiscountEntity discountEntity=adapter.getItem(position);
			// Custom discounts need input in a second dialog, and the selection is made only after
			// the server replies.
			if(OrderPromotionMainType.CUSTOM.value.equals(discountEntity.getPromotionMainType())){
				OrderInputPromotionDialog chargeFeeDialog=new OrderInputPromotionDialog(getContext(),discountEntity,promotionListener);
				chargeFeeDialog.show();
			}else{
				// Tapping a row that is already selected does nothing; a new row is appended to
				// any earlier picks and confirmed at once.
				if(!selectedIds.contains(discountEntity.getId())){
					addSelection(discountEntity.getId(),discountEntity.getName());
					confirmClickListener.onClick(null);
				}
			}
		}
	};

	private View.OnClickListener confirmClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Without a listener the dialog neither reports nor dismisses. The live selection
			// lists are passed, the same objects the getters return.
			if (resultListener != null) {
				resultListener.onPromotionSelected(selectedIds, selectedNames);
				if (isShowing()) {
					dismiss();
				}
			}
		}
	};

	public interface PromotionSelectListener {
		/** 返回选中的折扣id和名称 */
		public void onPromotionSelected(List<String> selectedIds, List<String> selectedNames);
	}

	private ActivityToolbar.LifecycleCallback<List<DataDict>> dataDictCallback = new ActivityToolbar.LifecycleCallback<List<DataDict>>() {

		LoadingSubscriber<DiscountRootEntity> discountRootSubscriber = new LoadingSubscriber<DiscountRootEntity>() {

			@Override
			public void onNext(DiscountRootEntity entity) {
				super.onNext(entity);
				showStatus(false, null);
				// Rows are stored even while hidden, so a later init can filter them.
				allItems = entity.getRows();
				// 刷新弹窗的折扣列表
				if (PromotionDialog.this.isShowing()) {
					refreshItems(allItems);
					adjustWindowSize();
				}
			}
		};

		@Override
		public void load(Object... args) {
			// The status view replaces the list until onNext hides it.
			showStatus(true, PromotionDialog.this.getContext().getString(R.string.tab_loading));
			if (!forceLocal) {
				RequestManager2.getInstance().request(PromotionDialog.this.getContext(), discountRootSubscriber, new RequestProvider<DiscountRootEntity>() {
					@Override
					public Observable<DiscountRootEntity> getObservable() {
						return WorkService.getInstance().getDiscountRoot(UserSession.getManagerUser().getToken());
					}
				});
			} else {
				RequestManager2.getInstance().request(PromotionDialog.this.getContext(), discountRootSubscriber, new RequestProvider<DiscountRootEntity>() {
					@Override
					public Observable<DiscountRootEntity> getObservable() {
						return WorkService.getInstance().getDiscountRoot(UserSession.getManagerUser().getToken());
					}
				});
			}
		}

		@Override
		public void onDestroy() {
			// Unsubscribes the pending discount request so that a late response does not update a
			// closed dialog.
			TaskUtils.unsubscribe(discountRootSubscriber);
			super.onDestroy();
		}

	};

}
