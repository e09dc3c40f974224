/*
 * Lets the user pick an exam type or an exam subject from a list loaded from the server, and hands
 * the chosen display text to a listener. The kind passed at construction picks the option code and
 * title during onCreate. show then starts the request only while the item list is empty, so later
 * shows reuse rows already loaded. The subscriber appends the map's values to the shared items
 * list that backs the adapter, and refreshList switches between the list and the empty text and
 * resizes the window. onDestroy, from Destroyable, cancels the subscription.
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
import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.Destroyable;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.FollowTypeEntity;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseListAdapter;
import com.quanodex.platform.work.mvp.InflatableView;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;

import org.apache.commons.lang3.Validate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExamTypeDialog extends Dialog implements Destroyable {

    /**
     * Selects which option list is requested; anything other than Type falls to the Subject branch
     * in applyKind.
     */
    public static enum ExamKind {
        Type,

        Subject ;
    }

    public static interface OnExamSelectListener {
        void onSelected(String item);
    }

    /**
     * Row holder used by BaseListAdapter: inflate creates the TextView once and bind sets its text
     * for a position.
     */
    public static class ExamItemView implements InflatableView {
        private TextView itemView;
        private String item;

        @Override
        public void inflate(LayoutInflater inflater, ViewGroup parent) {
            itemView = (TextView) inflater.inflate(R.layout.item_selectdatadict, parent, false);
        }

        public void bind(String item) {
            this.item = item;

            itemView.setText(item);
        }

        @Override
        public View getRootView() {
            return itemView;
        }
    }

    private static class ExamAdapter extends BaseListAdapter<String, ExamItemView> {
        public ExamAdapter(List<String> data, Context context) {
            super(data, context);
        }

        @Override
        protected Class<ExamItemView> getViewClass() {
            return ExamItemView.class;
        }

        @Override
        protected void onViewBound(int position) {
            holder.bind(getItem(position));
        }
    }


    private ListView listView;
    private TextView emptyView;
    private ExamAdapter adapter;
    private OnExamSelectListener listener;
    private TextView titleView;
    private ExamKind kind;

    /**
     * Shared with the adapter by reference, so appending here and calling notifyDataSetChanged is
     * how new rows appear; nothing clears it.
     */
    private List<String> items = new ArrayList<String>();

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            adapter.getItem(position);
            // Validate.isTrue with false always throws IllegalArgumentException, so a null
            // listener stops the click before onSelected is reached.
            if (listener == null) {
                Validate.isTrue(false, "mSelectDataListener is null", new Object[]{null});
            }
            listener.onSelected(adapter.getItem(position));
            dismiss();
        }
    };

    public ExamTypeDialog(Context context, OnExamSelectListener listener, ExamKind kind) {
        super(context, R.style.dialog);
        this.listener = listener;
        this.kind = kind;
    }

    /**
     * Option code sent in the request; applyKind sets it during onCreate, which super.show runs
     * before loadData reads it.
     */
    String examCode;
    /**
     * Sets examCode and the title for the kind and builds the adapter over items; it must run
     * after the views are found in onCreate.
     */
    private void applyKind(ExamKind kind) {
        String title = "";
        switch (kind) {
            case Type:
                examCode = "EXAM_TYPE";
                title += "请选择" + "考试类型";
                break;
            case Subject:
            default:
                examCode = "SUBJECT";
                title += "请选择" + "考试科目";
                break;
        }
        titleView.setText(StringUtil.nullToEmpty(title));
        adapter = new ExamAdapter(items, getContext());
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selecrdatadict);
        listView = (ListView) findViewById(R.id.listView1);
        listView.setOnItemClickListener(itemClickListener);
        titleView = (TextView) findViewById(R.id.dialog_textview);
        emptyView = (TextView) findViewById(R.id.tv_1);

        applyKind(kind);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Sizes the window before it attaches; onCreate has already installed the adapter that
     * isFewItems counts.
     */
    @Override
    public void onAttachedToWindow() {
        adjustWindow();
        super.onAttachedToWindow();
    }

    /**
     * Width is four fifths of the screen; height is two sevenths with fewer than five rows, else
     * four sevenths. On a 1080 by 1920 screen that gives width 864, and height 548 for 3 rows
     * (3840 / 7 truncated) or 1097 for 8 rows.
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
     * Shows emptyView instead of the list when items is empty, then resizes and refreshes the
     * rows; callers set emptyView's text first to read loading or no data.
     */
    private void refreshList() {
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        adjustWindow();
        adapter.notifyDataSetChanged();
    }

    private void loadData() {
        // Skips the request once rows exist, so reopening the same dialog shows the cached list
        // without a second call.
        if (CollectionUtils.isEmpty(items)) {
            emptyView.setText(R.string.tab_loading);
            // Shows the loading text, at the short height, while the request runs.
            refreshList();
            // 获取考试类型或考试科目
            RequestManager2.getInstance().request(loader, new RequestProvider<FollowTypeEntity>() {
                @Override
                public rx.Observable<FollowTypeEntity> getObservable() {
                    return WorkService.getInstance().getSelectOptionWithoutNull(UserSession.getInstance().getToken(), examCode);
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
        loadData();
    }

    /**
     * Handles the response by appending each map value in iteration order and discarding the keys,
     * then switches the empty text from loading to no data in case the list is still empty.
     */
    LoadingSubscriber<FollowTypeEntity> loader = new LoadingSubscriber<FollowTypeEntity>() {
        @Override
        public void onNext(final FollowTypeEntity response) {
            super.onNext(response);
            // Ignores results for a dialog dismissed while waiting, which leaves items empty so
            // the next show asks again.
            if (!ExamTypeDialog.this.isShowing()) {
                return;
            }

            for(Map.Entry<String,String> entry : response.getFollowType().entrySet()) {
                items.add(entry.getValue());
            }
            emptyView.setText(R.string.data_null);
            refreshList();
        }

        // On failure the empty text changes to no data so the loading message does not stay up;
        // items keeps whatever it already held.
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            emptyView.setText(R.string.data_null);
            refreshList();
        }
    };

    /**
     * Only cancels the request; the dialog is not dismissed here.
     */
    @Override
    public void onDestroy() {
        TaskUtils.unsubscribe(loader);
    }
}
