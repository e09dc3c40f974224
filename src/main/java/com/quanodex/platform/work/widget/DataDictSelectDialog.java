/*
 * Modal picker for one category of data-dictionary entries, chosen by DictType, that fetches the
 * entries from WorkService and hands the tapped entry to an OnDataDictSelectListener. show()
 * either redraws entries that are already loaded or shows the loading text and calls
 * dataCallback.load(). The request result flows through loadingSubscriber into setList, which
 * refills dataList, the list given to the adapter, and resizes the window. The views and dataList
 * are created in onCreate, which the first show() triggers.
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
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.inter.ActivityToolbar;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseListAdapter;
import com.quanodex.platform.work.mvp.InflatableView;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class DataDictSelectDialog extends Dialog {

    private ListView listView;
    private TextView emptyView;

    private TextView titleView;

    public interface OnDataDictSelectListener {
        /**
         * 选择数据
         *
         * @param dataDict 选择的数据
         */
        void onDataDictSelected(DataDict dataDict);
    }

    /**
     * Each constant's value equals its name; it is the category sent to listDataDicts and the key
     * that setHintText matches.
     */
    public enum DictType {
        /**
         * 资源类型
         */
        RES_TYPE("RES_TYPE"),
        /**
         * 市场来源
         */
        CUS_ORG("CUS_ORG"),

        /**
         * 学生年级
         */
        STUDENT_GRADE("STUDENT_GRADE"),

        /**
         * 学生学届
         */
        STUDENT_PERIOD("STUDENT_PERIOD"),

        /**
         * 客户分级
         */
        INTENTION_OF_THE_CUSTOMER("INTENTION_OF_THE_CUSTOMER"),
        ;

        private DictType(String value) {
            this.value = value;
        }

        public String value;
    }

    private DataDict selectedItem;

    private DataDictAdapter adapter;
    private List<DataDict> dataList;
    private OnDataDictSelectListener selectListener;
    /**
     * Set only by the four-argument constructor; false otherwise.
     */
    private boolean preferCache;
    private DictType dictType;

    public DataDictSelectDialog(Context context, OnDataDictSelectListener listener, DictType dictType) {
        super(context, R.style.dialog);
        this.selectListener = listener;
        this.dictType = dictType;
    }

    public DataDictSelectDialog(Context context, OnDataDictSelectListener listener, DictType dictType,boolean preferCache) {
        super(context, R.style.dialog);
        this.selectListener = listener;
        this.dictType = dictType;
        this.preferCache = preferCache;
    }

    /**
     * Maps the category value to a title prompt; text stays null for an unmatched value and passes
     * through StringUtil.nullToEmpty before display.
     */
    private void setHintText(String dictType) {
        String text = null;
        switch (dictType) {
            case "RES_TYPE":
                text = "请选择" + "资源类型";
                break;
            case "CUS_ORG":
                text = "请选择" + "市场来源";
                break;
            case "STUDENT_GRADE":
                text = "请选择" + "学生年级";
                break;
            case "STUDENT_PERIOD":
                text = "请选择" + "学生学届";
                break;
            case "INTENTION_OF_THE_CUSTOMER":
                text = "请选择" + "客户分级";
                break;
        }
        titleView.setText(StringUtil.nullToEmpty(text));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selecrdatadict);
        listView = (ListView) findViewById(R.id.listView1);
        listView.setOnItemClickListener(itemClickListener);
        titleView = (TextView) findViewById(R.id.dialog_textview);
        emptyView = (TextView) findViewById(R.id.tv_1);
        emptyView.setVisibility(View.VISIBLE);
        // updateList and show() only clear and refill dataList, never reassign it, and then notify
        // the adapter it was passed to.
        dataList = new ArrayList<>();
        adapter = new DataDictAdapter(dataList, getContext());
        listView.setAdapter(adapter);
        setCanceledOnTouchOutside(true);
        // Both constructors store dictType as given, so a null dictType fails here.
        setHintText(dictType.value);

    }

    /**
     * A null list is treated as empty: the empty view shows with resId as its text and the list
     * view hides.
     */
    private void updateList(List<DataDict> list, int resId) {
        dataList.clear();
        if (null != list) {
            dataList.addAll(list);
        }
        if (dataList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // The text is set on both branches, but it is only visible while the list is empty.
        emptyView.setText(resId);
        adjustWindowSize();
        adapter.notifyDataSetChanged();
    }
    private void setList(List<DataDict> list) {
        updateList(list,R.string.data_null);
    }
    @Override
    public void onAttachedToWindow() {
        // Sizes the window when it attaches; with nothing loaded the adapter count is 0, so the
        // short height applies.
        adjustWindowSize();
        super.onAttachedToWindow();

    }
    @Override
    public void onDetachedFromWindow() {
        TaskUtils.destroy(dataCallback);
        super.onDetachedFromWindow();
    }
    private void adjustWindowSize() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = AppConfig.Instance.getScreenWidth() * 4 / 5;
        // Fewer than 5 entries gets 2/7 of the screen height, otherwise 4/7; on a 1400-pixel
        // screen that is 400 or 800. Width is always 4/5 of the screen width.
        if (isListShort(listView)) {
            params.height = AppConfig.Instance.getScreenHeight() * 2 / 7;
        } else {
            params.height = AppConfig.Instance.getScreenHeight() * 4 / 7;
        }
        window.setAttributes(params);
    }

    private boolean isListShort(ListView listView) {
        return listView.getAdapter().getCount() < 5;
    }

    @Override
    public void show() {
        super.show();
        // Entries from an earlier show() are reused without a new request; only an empty dataList,
        // including one left empty by an empty result, triggers dataCallback.load().
        if (!dataList.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adjustWindowSize();
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyView.setText(R.string.tab_loading);
            dataCallback.load();
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedItem = adapter.getItem(position);
            if (selectListener == null) {
                // Validate.isTrue(false, ...) always throws IllegalArgumentException, so a tap
                // with no listener fails here with that message.
                org.apache.commons.lang3.Validate.isTrue(false, "mSelectDataListener is null", new Object[]{null});
            }
            // A null item leaves the dialog open; only a real selection dismisses it.
            if (selectedItem != null) {
                selectListener.onDataDictSelected(selectedItem);
                DataDictSelectDialog.this.dismiss();
            }
        }
    };

    private static class DataDictAdapter extends BaseListAdapter<DataDict, DataDictViewHolder> {
        public DataDictAdapter(List<DataDict> participants, Context context) {
            super(participants, context);
        }

        @Override
        protected Class<DataDictViewHolder> getViewClass() {
            return DataDictViewHolder.class;
        }

        @Override
        protected void onViewBound(int position) {
            // holder is inherited from BaseListAdapter; the item at position is bound to it.
            holder.bind(getItem(position));
        }


    }

    public static class DataDictViewHolder implements InflatableView {

        private TextView textView;
        private DataDict dataItem;

        @Override
        public void inflate(LayoutInflater inflater, ViewGroup container) {
            // The cast requires the root of item_selectdatadict to be a TextView, which
            // getRootView also returns.
            textView = (TextView) inflater.inflate(R.layout.item_selectdatadict, container, false);

        }

        @Override
        public View getRootView() {
            return textView;
        }

        public void bind(DataDict item) {
            this.dataItem = item;
            textView.setText(item.getName());
        }

    }

    private ActivityToolbar.LifecycleCallback<List<DataDict>> dataCallback = new ActivityToolbar.LifecycleCallback<List<DataDict>>() {
        LoadingSubscriber<List<DataDict>> loadingSubscriber = new LoadingSubscriber<List<DataDict>>(){
            @Override
            public void onNext(List<DataDict> dataDicts) {
                onDataLoaded(dataDicts);
            }
            // super.onNext runs LoadingSubscriber's own handling first. The list is only filled
            // while the dialog is showing, so results that arrive after dismissal are dropped and
            // the next show() requests again.
            public void onDataLoaded(List<DataDict> dataDicts){
                super.onNext(dataDicts);
                if (DataDictSelectDialog.this.isShowing()){
                    setList(dataDicts);
                }
            }
        };
        @Override
        public void load(Object... args) {
            // Each request sends the session token and dictType.value through RequestManager2,
            // with loadingSubscriber receiving the result; args is not read.
            if (!preferCache) {
                RequestManager2.getInstance().request(getContext(), loadingSubscriber, new RequestProvider<List<DataDict>>() {
                    @Override
                    public rx.Observable<List<DataDict>> getObservable() {
                        return WorkService.getInstance().listDataDicts(UserSession.getInstance().getToken(), dictType.value);
                    }
                });
            } else {
                RequestManager2.getInstance().request(getContext(), loadingSubscriber, new RequestProvider<List<DataDict>>() {
                    @Override
                    public rx.Observable<List<DataDict>> getObservable() {
                        return WorkService.getInstance().listDataDicts(UserSession.getInstance().getToken(), dictType.value);
                    }
                });
            }
        }

        @Override
        public void onDestroy() {
            // Releases the subscriber before the superclass cleanup runs.
            TaskUtils.destroy(loadingSubscriber);
            super.onDestroy();
        }
    };
}
