/*
 * Shows PaidMenthdEntity values in a list dialog and hands the tapped one to an
 * OnPaymentMethodSelectedListener, then closes. The list may arrive before or after onCreate:
 * setItems stores it until the ListView exists, and onCreate or setItems creates the adapter once
 * a non-empty list is available. Window size is fixed when the dialog attaches, from the screen
 * size in AppConfig and the adapter's row count at that moment.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.android.network.config.AppConfig;
import com.prileria.android.util.CollectionUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.PaidMenthdEntity;
import com.quanodex.platform.work.mvp.BaseListAdapter;
import com.quanodex.platform.work.mvp.InflatableView;

import java.util.List;

/**
 * 基本选择数据字典
 * 
 */
public class PaymentMethodDialog extends BaseDialog {

	
	private ListView listView;
	private PaidMenthdEntity selectedItem;
	private PaymentMethodAdapter adapter;
	private List<PaidMenthdEntity> items;
	private OnPaymentMethodSelectedListener listener;

    public PaymentMethodDialog(Context context,OnPaymentMethodSelectedListener listener) {
        super(context, R.style.dialog);
        this.listener = listener;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_selecrdatadict);
		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(itemClickListener);
		setCanceledOnTouchOutside(true);
		// With no items when the dialog is created, no adapter is set until setItems gets a
		// non-empty list.
		if(!CollectionUtils.isEmpty(items)) {
			adapter = new PaymentMethodAdapter(items, getContext());
			listView.setAdapter(adapter);
		}
	}

	
	/**
	 * Before an adapter exists the list is stored, and gets an adapter now only if onCreate has
	 * already created listView. Once an adapter exists, null or empty lists are ignored and the
	 * old rows stay.
	 */
	public void setItems(List<PaidMenthdEntity> items) {
		if(adapter == null) {
			this.items = items;
			if(listView != null && !CollectionUtils.isEmpty(items)) {
				adapter = new PaymentMethodAdapter(items, getContext());
				listView.setAdapter(adapter);
			}
		} else {
			if(!CollectionUtils.isEmpty(items)) {
				adapter.setItems(items);
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		adjustWindowSize();
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	private void adjustWindowSize() {
		Window window = getWindow();
		WindowManager.LayoutParams windowParams =  window.getAttributes();
		// Width is 4/5 of screen width; height is 2/7 of screen height for a short list and 4/7
		// otherwise, e.g. 1400 pixels high gives 400 or 800. Items added after attaching do not
		// resize the window.
		windowParams.width = 4 * AppConfig.Instance.getScreenWidth() / 5;
		if(isShortList(listView)) {
			windowParams.height = 2 * AppConfig.Instance.getScreenHeight() / 7;
		} else {
			windowParams.height = 4 * AppConfig.Instance.getScreenHeight() / 7;
		}
		window.setAttributes(windowParams);
	}
	
	private boolean isShortList(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// No adapter yet counts as a long list, so an empty dialog gets the taller height.
		if(listAdapter != null && listAdapter.getCount() < 5) {
			return true;
		}
		return false;
	}

	private static class PaymentMethodAdapter extends BaseListAdapter<PaidMenthdEntity, PaymentMethodItemView> {

		public PaymentMethodAdapter(List<PaidMenthdEntity> items, Context context) {
			super(items, context);
		}

		@Override
		protected Class<PaymentMethodItemView> getViewClass() {
			return PaymentMethodItemView.class;
		}

		@Override
		protected void onViewBound(int position) {
			// Fills the current row's view through holder.bind with the entity at this position.
			holder.bind(getItem(position));
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectedItem = adapter.getItem(position);
			if(listener == null) {
				// A missing listener makes Validate.isTrue throw IllegalArgumentException here, so
				// the dialog needs the listener given at construction.
				org.apache.commons.lang3.Validate.isTrue(false, "mSelectDataListener is null", new Object[]{null});
			}
			// A null row entity is not reported and leaves the dialog open.
			if(selectedItem != null) {
				listener.onItemSelected(selectedItem);
				dismiss();
			}
		}
	};
	
	public static class PaymentMethodItemView implements InflatableView {

		private TextView textView;
		private PaidMenthdEntity entity;

		@Override
		public void inflate(LayoutInflater inflater, ViewGroup container) {
			// The inflated TextView is the whole row and is returned as the root view.
			textView = (TextView) inflater.inflate(R.layout.item_selectdatadict, container, false);
		}

		public void bind(PaidMenthdEntity entity) {
			this.entity = entity;
			textView.setText(entity.getValue());
		}

		@Override
		public View getRootView() {
			return textView;
		}

	}

	public static interface OnPaymentMethodSelectedListener {
		void onItemSelected(PaidMenthdEntity item);
	}

}
