/*
 * Shows a dialog listing DataDict entries for single choice (mode 0) or multiple choice (mode 1).
 * loadData opens the dialog and either reuses a list cached under the caller's key or shows a
 * loading message, runs the given Observable through RequestManager2 and converts each emitted
 * value with the DataConverter before caching and showing it. showData rebuilds the rows,
 * preselects those whose ids are in selectedIds and installs click handlers: in single mode a tap
 * reports one item and hides the dialog, in multi mode taps toggle rows and the submit button
 * reports the whole set. An empty list shows a no-data message instead.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import rx.Observable;
import rx.Subscription;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.RequestManager2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 思路:管理固定id的转换
 */
public class XBListDialog extends MaxHeightDialog {
    @Bind(R.id.listView1)
    ListView listView;
    @Bind(R.id.tv_1)
    TextView tipsTextView;
    @Bind(R.id.submit2)
    TextView submit;

    /**
     * Rebuilt on each showData; membership relies on DataDict's own equality through contains and
     * remove.
     */
    private List<DataDict> selectedItems;
    /**
     * Row of the first selected item bound while this was still 0 or less; showData scrolls to it,
     * so the value carries over from earlier binds.
     */
    private int scrollPosition;


    private DictAdapter adapter;

    /**
     * The map is reachable only through this weak reference, so the garbage collector may clear
     * it; when get() returns null, lookups miss and new results are not stored.
     */
    private WeakReference<Map<String, List<DataDict>>> cachedData;
    private OnItemSelectedListener itemSelectedListener;

    private String[] selectedIds;

    /**
     * Any other value makes taps do nothing and keeps the submit button hidden.
     */
    private int mode = 0;//0,单选；1多选

    public XBListDialog(Context context) {
        super(context);
        this.mode = 0;
    }

    public XBListDialog(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    protected View createContentView() {
        View agreeStatus = LayoutInflater.from(getContext()).inflate(R.layout.dialog_selecrdatadict, null, false);
        ButterKnife.bind(this, agreeStatus);
        // Fixes the message area at 100 dp high, the space shown while loading or when the list is
        // empty.
        tipsTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getContext(), 100.0F)));
        // Only multi mode shows the confirm button.
        if (mode == 1) {
            submit.setVisibility(View.VISIBLE);
        }
        return agreeStatus;
    }

    private Subscription subscription;

    @Override
    public void onDetachedFromWindow() {
        // Cancels an outstanding request so its onNext does not update views after the dialog
        // leaves the window.
        TaskUtils.unsubscribe(subscription);
        super.onDetachedFromWindow();
    }

    public void setSelectedIds(String[] selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public <T> void loadData( final String key, final String label, final Observable<T> observable, final DataConverter<T> converter) {
        show();
        if (cachedData == null) {
            cachedData = new WeakReference<Map<String, List<DataDict>>>(new HashMap<String, List<DataDict>>());
        }
        // A cache hit skips the request and shows the stored list at once.
        if (cachedData.get() != null && cachedData.get().containsKey(key)) {
            showData(label, cachedData.get().get(key));
        } else {
            adjustWindow();
            // Drops any earlier request, so only the latest loadData call can deliver results.
            TaskUtils.unsubscribe(subscription);
            subscription = RequestManager2.getInstance().request(new LoadingSubscriber<T>() {
                @Override
                public void onNext(T t) {
                    super.onNext(t);
                    // Without a converter the emitted value is ignored and the loading message
                    // stays.
                    if (converter != null) {
                        List<DataDict> convertedData = converter.convert(t);
                        if (cachedData.get() != null) {
                            cachedData.get().put(key, convertedData);
                        }
                        showData(label, convertedData);
                    }
                }
            }, new RequestProvider() {
                @Override
                public Observable<T> getObservable() {
                    return observable;
                }
            });
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(DataDict dataDict);

        void onItemsSelected(List<DataDict> dataDicts);
    }

    public void showData(final String label, List<DataDict> data) {
        // showData may be called directly, not only from loadData, so it opens the dialog itself.
        show();
        showList();
        final List<DataDict> items = new ArrayList<>();
        // Null or empty data adds no placeholder either, so items stays empty and the no-data
        // message is shown below.
        if (!CollectionUtils.isEmpty(data)) {
            if (mode == 0) {
                // In single mode row 0 carries a null id and the label, so tapping it reports that
                // entry to onItemSelected; real items start at row 1.
                items.add(new DataDict(null, label));//占位
            }
            items.addAll(data);
        }
        selectedItems = new ArrayList<>();//选中的对象
        if (selectedIds != null) {
            // Matching is by id, e.g. selectedIds containing "3" preselects every row whose
            // getId() equals "3".
            List<String> array = Arrays.asList(selectedIds);
            for (DataDict item : items) {
                if (array.contains(item.getId())) {
                    selectedItems.add(item);
                }
            }
        }
        // The adapter is created once and later calls give it the new list.
        if (adapter == null) {
            adapter = new DictAdapter(items);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
        listView.smoothScrollToPosition(scrollPosition);
        // Listeners are replaced on each showData so they read the current items list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mode == 0) {//单选模式
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(items.get(position));
                    }
                    hide();
                } else if (mode == 1) {//多选模式
                    // Toggles the row in or out of selectedItems and redraws so bindView repaints
                    // its background.
                    if (selectedItems.contains(items.get(position))) {
                        selectedItems.remove(items.get(position));
                    } else {
                        selectedItems.add(items.get(position));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Set in every mode, though the button is visible only in multi mode; it reports
        // selectedItems as they stand at that moment.
        submit.setOnClickListener(new View.OnClickListener() {//确定选中
            @Override
            public void onClick(View v) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemsSelected(selectedItems);
                }
                hide();
            }
        });
        if (CollectionUtils.isEmpty(items)) {
            attachLayoutListener();
        }
    }

    /**
     * Used before a request starts; showList switches back to the list once data arrives.
     */
    protected void adjustWindow() {
        listView.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.VISIBLE);
        tipsTextView.setText(R.string.progress_loading);
    }

    protected void attachLayoutListener() {
        listView.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.VISIBLE);
        tipsTextView.setText(R.string.data_null);
    }

    protected void showList() {
        listView.setVisibility(View.VISIBLE);
        tipsTextView.setVisibility(View.GONE);
    }

    public interface DataConverter<T> {
        List<DataDict> convert(T t);
    }

    private class DictAdapter extends ViewHolderAdapter<DataDict, ItemViewHolder> {

        public DictAdapter(List<DataDict> data) {
            super(data);
        }

        @Override
        protected ItemViewHolder createViewHolder() {
            return new ItemViewHolder();
        }

        @Override
        protected View inflateView(ItemViewHolder holder, int position, ViewGroup parent) {
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_selectdatadict, parent, false);
            holder.setNameView(textView);
            return textView;
        }

        @Override
        protected void bindView(ItemViewHolder holder, int position, View convertView, DataDict data) {
            holder.nameView.setText(data.getName());
            // Selected rows take the highlighted background, and the first one bound also becomes
            // the scroll target.
            if (selectedItems.contains(data)) {
                if (XBListDialog.this.scrollPosition <= 0) {
                    XBListDialog.this.scrollPosition = position;
                }
                holder.nameView.setBackgroundResource(R.drawable.listview_pre_item);
            } else {
                holder.nameView.setBackgroundResource(R.drawable.listview_item_bg);
            }
        }
    }

    private class ItemViewHolder extends ViewHolder {
        private TextView nameView;

        public void setNameView(TextView textView) {
            this.nameView = textView;
        }
    }
}
