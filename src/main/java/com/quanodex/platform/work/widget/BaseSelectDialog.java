/*
 * Base for modal list pickers. A subclass supplies the adapter through createAdapter and reacts to
 * an empty list in onEmptyData, while this class builds the shared layout, sizes the window and
 * reports the tapped item. The first show() runs onCreate, so the views and the adapter exist only
 * after that. show() then renders the current items with the loading text, and setData replaces
 * the items and renders them again with the no-data text.
 */
package com.quanodex.platform.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.network.config.AppConfig;
import com.prileria.android.util.Destroyable;
import com.quanodex.platform.work.R;

import java.util.List;

/**
 * 弹出框选择器基类
 */
public abstract class BaseSelectDialog<T , W extends ViewHolder> extends Dialog implements Destroyable {

    public interface OnItemSelectedListener<T>{
        void onItemSelected(T item);
    }

    protected TextView emptyView;
    protected TextView titleView;
    protected ListView listView;
    protected OnItemSelectedListener<T> listener;

    private T selectedItem;
    private ViewHolderAdapter<T, W> adapter;

    /**
     * Set once onCreate has run; views and adapter are null before that, so subclasses can check
     * this flag before touching them.
     */
    protected boolean created;

    public BaseSelectDialog(Context context, OnItemSelectedListener<T> listener) {
        super(context, R.style.dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        setContentView(R.layout.dialog_selecrdatadict);
        listView = (ListView) findViewById(R.id.listView1);
        listView.setOnItemClickListener(itemClickListener);
        titleView = (TextView) findViewById(R.id.dialog_textview);
        listView.setSelector(new ColorDrawable(getContext().getResources().getColor(R.color.white)));
        listView.setDividerHeight(0);
        emptyView = (TextView) findViewById(R.id.tv_1);
        emptyView.setVisibility(View.VISIBLE);
        // The adapter is built here, not in the constructor, so setData only works after show()
        // has run at least once.
        adapter = createAdapter();
        listView.setAdapter(adapter);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs onCreate on the first call, so the adapter is ready here; the list
        // renders with the loading text until setData replaces the items.
        updateView(R.string.tab_loading);
    }

    protected void updateView(int emptyText) {
        if (adapter.getItems().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            // Runs on every empty render, not only the first, including after setData is given an
            // empty list.
            onEmptyData();
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // The text is set on both branches, but it is only visible while the list is empty.
        emptyView.setText(emptyText);
        adjustWindowSize();
        adapter.notifyDataSetChanged();
    }

    protected abstract void onEmptyData();

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedItem = adapter.getItem(position);
            if (selectedItem != null && listener != null) {
                listener.onItemSelected(selectedItem);
            }
            // Dismisses on every tap, even when the item or the listener is null.
            BaseSelectDialog.this.dismiss();
        }
    };

    private void adjustWindowSize() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 4/5 of the screen; for example, 1080 pixels wide gives 864.
        params.width = AppConfig.Instance.getScreenWidth() * 4 / 5;
        // Fewer than 7 rows wraps content, otherwise the height is 4/7 of the screen; for example,
        // a 1400-pixel screen gives 800.
        if (isShortList(listView)) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = AppConfig.Instance.getScreenHeight() * 4 / 7;
        }
        // Checked last, so an empty list overrides both earlier cases; on a 1400-pixel screen it
        // gives 400.
        if (isListEmpty(listView)){
            params.height = AppConfig.Instance.getScreenHeight() * 2 / 7;
        }
        window.setAttributes(params);
    }

    private boolean isListEmpty(ListView listView){
        return listView.getAdapter().getCount() == 0;
    }

    private boolean isShortList(ListView listView) {
        return listView.getAdapter().getCount() < 7;
    }

    protected abstract ViewHolderAdapter<T, W> createAdapter();

    public void setData(List<T> list) {
        adapter.getItems().clear();
        adapter.getItems().addAll(list);
        updateView(R.string.data_null);
    }

    @Override
    public void onDestroy() {

    }
}
