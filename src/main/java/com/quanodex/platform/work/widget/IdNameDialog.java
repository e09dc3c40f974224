/*
 * Shows follow-up types fetched from the server as a tappable list and reports the chosen
 * IdNameEntity to a listener. onCreate builds an empty items list that backs the adapter. show
 * either refreshes cached rows or shows loading text and starts dataLoader. The loader's
 * subscriber feeds the response rows through showItems into setItems, which replaces the list
 * contents, switches the empty text on or off and resizes the window. Detaching from the window
 * passes the loader to TaskUtils.destroy; the loader's own onDestroy unsubscribes the request.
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

import com.prileria.android.network.config.AppConfig;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.IdNameEntity;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.ActivityToolbar;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseListAdapter;
import com.quanodex.platform.work.mvp.InflatableView;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;

import org.apache.commons.lang3.Validate;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用Dialog,展示IdNameEntity的name
 */
public class IdNameDialog extends Dialog {

    /**
     * Gets the full entity, not only the name shown in the row.
     */
    public static interface OnIdNameSelectListener {
        void onSelected(IdNameEntity item);
    }

    public static class IdNameItemView implements InflatableView {
        private TextView itemView;
        private IdNameEntity item;

        @Override
        public void inflate(LayoutInflater inflater, ViewGroup parent) {
            itemView = (TextView) inflater.inflate(R.layout.item_selectdatadict, parent, false);
        }

        public void bind(IdNameEntity item) {
            this.item = item;
            itemView.setText(item.getName());
        }

        @Override
        public View getRootView() {
            return itemView;
        }
    }

    private static class IdNameAdapter extends BaseListAdapter<IdNameEntity, IdNameItemView> {
        public IdNameAdapter(List<IdNameEntity> data, Context context) {
            super(data, context);
        }

        @Override
        protected Class<IdNameItemView> getViewClass() {
            return IdNameItemView.class;
        }

        @Override
        protected void onViewBound(int position) {
            holder.bind(getItem(position));
        }
    }


    private ListView listView;
    private IdNameAdapter adapter;
    private OnIdNameSelectListener listener;
    /**
     * Last clicked entity, written only by the click handler.
     */
    private IdNameEntity selectedItem;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedItem = adapter.getItem(position);
            // Validate.isTrue with false always throws IllegalArgumentException, so a missing
            // listener stops the click before any callback; a null row is ignored and the dialog
            // stays open.
            if (listener == null) {
                Validate.isTrue(false, "mSelectDataListener is null", new Object[]{null});
            }
            if (selectedItem != null) {
                listener.onSelected(selectedItem);
                dismiss();
            }
        }
    };

    private TextView titleView;
    private TextView emptyView;
    private List<IdNameEntity> items;

    public IdNameDialog(Context context, OnIdNameSelectListener listener) {
        super(context, R.style.dialog);
        this.listener = listener;
    }

    /**
     * The title is fixed to the follow-up type prompt whatever the caller is.
     */
    private void setHintText() {
        String title = "请选择回访类型";
        titleView.setText(StringUtil.nullToEmpty(title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selecrdatadict);
        listView = (ListView) findViewById(R.id.listView1);
        listView.setOnItemClickListener(itemClickListener);
        titleView = (TextView) findViewById(R.id.dialog_textview);
        emptyView = (TextView) findViewById(R.id.tv_1);
        // Starts with the empty view up; show decides the real state.
        emptyView.setVisibility(View.VISIBLE);

        // The same list instance goes to the adapter, so setItems changes it in place rather than
        // replacing it.
        items = new ArrayList<IdNameEntity>();

        adapter = new IdNameAdapter(items, getContext());
        listView.setAdapter(adapter);

        setCanceledOnTouchOutside(true);
        setHintText();//设置标题提示
    }


    /**
     * Copies the given rows into the shared list and treats null as no rows, so [a, b] becomes two
     * rows and null leaves zero. The empty text is set even while the list is showing, ready for
     * the next empty state.
     */
    private void setItems(List<IdNameEntity> items, int emptyResId) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        if (this.items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        emptyView.setText(emptyResId);
        adjustWindow();
        adapter.notifyDataSetChanged();
    }

    /**
     * Used for loaded data, so an empty response reads as no data rather than loading.
     */
    private void showItems(List<IdNameEntity> items) {
        setItems(items, R.string.data_null);
    }

    /**
     * Adjusts the size before the window attaches, using the adapter installed in onCreate.
     */
    @Override
    public void onAttachedToWindow() {
        adjustWindow();
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        TaskUtils.destroy(dataLoader);
        super.onDetachedFromWindow();
    }

    /**
     * Four fifths of the screen width; two sevenths of the screen height below five rows, else
     * four sevenths, so a 1920 px height gives 548 or 1097.
     */
    private void adjustWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = AppConfig.Instance.getScreenWidth() * 4 / 5;
        if (isFewItems(listView)) {
            attributes.height = AppConfig.Instance.getScreenHeight() * 2 / 7;
        } else {
            attributes.height = AppConfig.Instance.getScreenHeight() * 4 / 7;
        }
        window.setAttributes(attributes);
    }

    private boolean isFewItems(ListView listView) {
        return listView.getAdapter().getCount() < 5;
    }

    /**
     * Runs after super.show, which triggers onCreate on first display, so the views and items
     * exist here.
     */
    @Override
    public void show() {
        super.show();
        // Cached rows are reused; a request is only made while the list is empty, including after
        // an empty load.
        if (!items.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adjustWindow();
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyView.setText(R.string.tab_loading);
            dataLoader.load();
        }
    }

    /**
     * Owns the request: load starts it with the dialog context, and onDestroy unsubscribes its
     * subscriber.
     */
    private ActivityToolbar.LifecycleCallback<XBCommonDataResponse<IdNameEntity>> dataLoader = new ActivityToolbar.LifecycleCallback<XBCommonDataResponse<IdNameEntity>>() {
        LoadingSubscriber<XBCommonDataResponse<IdNameEntity>> dataSource = new LoadingSubscriber<XBCommonDataResponse<IdNameEntity>>() {

            @Override
            public void onNext(final XBCommonDataResponse<IdNameEntity> response) {
                super.onNext(response);
                // A response that arrives after dismissal is dropped, so items stays empty and the
                // next show requests again.
                if (!isShowing()) {
                    return;
                }
                // getRows may return null or no rows; setItems turns both into the no-data state.
                showItems(response.getRows());
            }


        };

        @Override
        public void load(Object... args) {
            // 获取回访类型
            RequestManager2.getInstance().request(getContext(), dataSource, new RequestProvider<XBCommonDataResponse<IdNameEntity>>() {
                @Override
                public rx.Observable<XBCommonDataResponse<IdNameEntity>> getObservable() {
                    return WorkService.getInstance().getFollowUpTypes(UserSession.getInstance().getToken());
                }
            });
        }

        @Override
        public void onDestroy() {
            TaskUtils.unsubscribe(dataSource);
            super.onDestroy();
        }
    };
}
