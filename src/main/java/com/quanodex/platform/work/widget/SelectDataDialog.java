/*
 * Shows a list dialog where the user picks one school, grade, class or contract type, chosen by
 * the order type set before show(). show() first displays a loading text. The lifecycle callback
 * then picks a loader, which either reuses a cached list or starts a request whose subscriber maps
 * the response rows into SlidingMenuList entries. Every result goes through populate, which
 * refills the list, toggles the empty text and resizes the window from the row count. Tapping a
 * row hands it to the listener and dismisses; detaching from the window cancels the pending
 * request.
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
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.OrderTypeEnum;
import com.quanodex.platform.work.entity.SlidingMenuList;
import com.quanodex.platform.work.entity.StuClass;
import com.quanodex.platform.work.entity.StuSchool;
import com.quanodex.platform.work.inter.ActivityToolbar;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseListAdapter;
import com.quanodex.platform.work.mvp.InflatableView;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;

import org.apache.commons.lang3.Validate;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

public class SelectDataDialog extends Dialog {
    /**
     * Per-dialog caches of mapped results, where null means not yet loaded. Schools, grades and
     * contract types are reused on later shows, while classList is rebuilt on each load.
     */
    private List<SlidingMenuList> schoolList;
    private List<SlidingMenuList> gradeList;
    private List<SlidingMenuList> classList;
    private List<SlidingMenuList> contractTypeList;
    private ListView listView;
    /**
     * Backing list given to the adapter; populate clears and refills this same object rather than
     * assigning a new one.
     */
    private List<SlidingMenuList> items;
    private SelectDataDialog.SelectDataAdapter adapter;
    private OnDataSelectedListener selectListener;
    private SlidingMenuList selectedItem;
    private TextView titleView;
    private TextView emptyView;
    private OrderTypeEnum orderType;
    private String filterValue;
    private String filterKey;
    /**
     * Subscription of the latest request; each load overwrites it, and only this one is cancelled
     * when the window detaches.
     */
    private Subscription request;

    /**
     * These values are passed to the class request only, and are read when that request's
     * observable is built, so set them before show().
     */
    public void setFilter(String filterKey, String filterValue) {
        this.filterKey = filterKey;
        this.filterValue = filterValue;
    }

    public SelectDataDialog(Context context, SelectDataDialog.OnDataSelectedListener selectListener) {
        super(context, R.style.dialog);
        this.selectListener = selectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_selecrdatadict);
        this.listView = (ListView) this.findViewById(R.id.listView1);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.titleView = (TextView) this.findViewById(R.id.dialog_textview);
        this.emptyView = (TextView) this.findViewById(R.id.tv_1);
        // The empty text shows until data arrives.
        this.emptyView.setVisibility(View.VISIBLE);
        this.items = new ArrayList();
        this.adapter = new SelectDataDialog.SelectDataAdapter(this.items, this.getContext());
        this.listView.setAdapter(this.adapter);
        this.setCanceledOnTouchOutside(true);
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is kept in selectedItem and passed on only if it is non-null; a null item
            // leaves the dialog open.
            selectedItem = adapter.getItem(position);
            if (selectListener == null) {
                // Validate.isTrue with false always throws IllegalArgumentException, so a missing
                // listener fails here before the item is used.
                Validate.isTrue(false, "mSelectDataListener is null", new Object[]{null});
            }

            if (selectedItem != null) {
                selectListener.onDataSelected(selectedItem);
                dismiss();
            }
        }
    };

    public static interface OnDataSelectedListener {
        void onDataSelected(SlidingMenuList item);
    }

    private static class SelectDataAdapter extends BaseListAdapter<SlidingMenuList, SelectDataDialog.DataItemHolder> {
        public SelectDataAdapter(List<SlidingMenuList> items, Context context) {
            super(items, context);
        }

        @Override
        protected Class<SelectDataDialog.DataItemHolder> getViewClass() {
            return SelectDataDialog.DataItemHolder.class;
        }

        @Override
        protected void onViewBound(int position) {
            // Fills the holder for this row with the item at the given position.
            holder.bind(this.getItem(position));
        }
    }

    /**
     * Row holder whose inflated row layout is itself the TextView, so that TextView also serves as
     * the root view.
     */
    public static class DataItemHolder implements InflatableView {
        private TextView itemTextView;
        private SlidingMenuList item;

        public DataItemHolder() {
        }

        @Override
        public void inflate(LayoutInflater inflater, ViewGroup parent) {
            this.itemTextView = (TextView) inflater.inflate(R.layout.item_selectdatadict, parent, false);
        }

        public void bind(SlidingMenuList course) {
            this.item = course;
            this.itemTextView.setText(course.getName());
        }

        @Override
        public View getRootView() {
            return this.itemTextView;
        }
    }

    LoadingSubscriber<StuSchool> schoolCallback = new LoadingSubscriber<StuSchool>() {
        @Override
        public void onNext(StuSchool stuSchool) {
            super.onNext(stuSchool);
            // A response that arrives after the dialog has closed is dropped without being cached,
            // so the next show requests it again.
            if (isShowing()) {
                schoolList = new ArrayList<>();
                // Each response row becomes an entry of its id and name, kept in response order.
                for (int index = 0; index < stuSchool.getRows().size(); index++) {
                    schoolList.add(new SlidingMenuList(stuSchool.getRows().get(index).getId(), stuSchool.getRows().get(index).getName()));
                }
                showItems(schoolList);
            }
        }
    };


    LoadingSubscriber<List<DataDict>> gradeCallback = new LoadingSubscriber<List<DataDict>>() {
        @Override
        public void onNext(List<DataDict> dataDicts) {
            super.onNext(dataDicts);
            if (isShowing()) {
                gradeList = new ArrayList<>();
                for (int index = 0; index < dataDicts.size(); index++) {
                    gradeList.add(new SlidingMenuList(dataDicts.get(index).getId(), dataDicts.get(index).getName()));
                }
                showItems(gradeList);
            }
        }
    };


    LoadingSubscriber<StuClass> classCallback = new LoadingSubscriber<StuClass>() {
        @Override
        public void onNext(StuClass stuClass) {
            super.onNext(stuClass);
            if (isShowing()) {
                classList = new ArrayList<>();
                for (int index = 0; index < stuClass.getRows().size(); index++) {
                    classList.add(new SlidingMenuList(stuClass.getRows().get(index).getId(), stuClass.getRows().get(index).getName()));
                }
                showItems(classList);
            }
        }
    };

    private void loadSchools() {
        // A cached list is shown at once and no request is made; the cache is filled only by
        // schoolCallback while the dialog is showing.
        if (schoolList != null) {
            showItems(schoolList);
            return;
        }
        request = RequestManager2.getInstance().request(getContext(), schoolCallback, new RequestProvider() {
            @Override
            public Observable getObservable() {
                return WorkService.getInstance().getStuSchool(UserSession.getInstance().getToken(), 0, 999);
            }
        });
    }

    private void loadGrades() {
        if (gradeList != null) {
            showItems(gradeList);
            return;
        }
        request = RequestManager2.getInstance().request(getContext(), gradeCallback, new RequestProvider() {
            @Override
            public Observable getObservable() {
                // Grades come from the data dictionary under the STUDENT_GRADE key.
                return WorkService.getInstance().listDataDicts(UserSession.getInstance().getToken(), "STUDENT_GRADE");
            }
        });
    }

    private void loadClasses() {
        // There is no cache check here: each show queries again with the current filterKey and
        // filterValue.
        request = RequestManager2.getInstance().request(getContext(), classCallback, new RequestProvider() {
            @Override
            public Observable getObservable() {
                return WorkService.getInstance().getStuClass(UserSession.getInstance().getToken(), filterKey, filterValue);
            }
        });
    }

    private void loadContractTypes() {
        // Built locally once with a single option, so no request is made.
        if (contractTypeList == null) {
            contractTypeList = new ArrayList<>();
            contractTypeList.add(new SlidingMenuList("NEW_CONTRACT", "新增合同"));
        }
        showItems(contractTypeList);
    }

    /**
     * Example: a response of 3 rows clears items, adds the 3 rows, hides the empty text and shows
     * the list. It then sets the short window height and notifies the adapter. A null or empty
     * input shows emptyTextRes instead, which is why show() passes null together with the loading
     * text.
     */
    private void populate(List<SlidingMenuList> data, int emptyTextRes) {
        this.items.clear();
        if (data != null) {
            this.items.addAll(data);
        }

        if (this.items.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
        }

        // The text is set in both branches, so the empty view already carries the right message
        // the next time it becomes visible.
        this.emptyView.setText(emptyTextRes);
        this.adjustWindowSize();
        this.adapter.notifyDataSetChanged();
    }

    private void showItems(List<SlidingMenuList> data) {
        this.populate(data, R.string.data_null);
    }

    public void setOrderType(OrderTypeEnum orderType) {
        this.orderType = orderType;
    }

    public OrderTypeEnum getOrderType() {
        return orderType;
    }

    @Override
    public void onAttachedToWindow() {
        // The window is sized before the base attach, so the first layout already uses the width
        // and height computed from the current adapter count.
        this.adjustWindowSize();
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Goes through TaskUtils to the lifecycle callback's onDestroy below.
        TaskUtils.destroy(lifecycleCallback);
        super.onDetachedFromWindow();
    }

    private void adjustWindowSize() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Example on a 1080 x 1920 screen: width 864; height 548 for fewer than 5 rows, otherwise
        // 1097. Integer division drops the fraction in each case.
        p.width = AppConfig.Instance.getScreenWidth() * 4 / 5;
        if (this.isShortList(this.listView)) {
            p.height = AppConfig.Instance.getScreenHeight() * 2 / 7;
        } else {
            p.height = AppConfig.Instance.getScreenHeight() * 4 / 7;
        }

        dialogWindow.setAttributes(p);
    }

    private boolean isShortList(ListView listVeiw) {
        // A list counts as short when it has fewer than 5 rows, counted from the adapter currently
        // set on the list.
        return listVeiw.getAdapter().getCount() < 5;
    }

    @Override
    public void show() {
        // super.show() runs onCreate on first use, so the views and the adapter exist before
        // populate is called next.
        super.show();
        populate(null, R.string.tab_loading);
        // Data that is already cached replaces the loading text at once. If orderType is null or
        // matches no case, nothing loads and the loading text stays.
        lifecycleCallback.load();
    }

    private ActivityToolbar.LifecycleCallback<List<DataDict>> lifecycleCallback = new ActivityToolbar.LifecycleCallback<List<DataDict>>() {
        @Override
        public void load(Object... args) {
            // The constants sit on the left of equals, so a null orderType falls through every
            // branch without an exception.
            if (OrderTypeEnum.stuSchool.equals(orderType)) {
                loadSchools();
            } else if (OrderTypeEnum.stuGrade.equals(orderType)) {
                loadGrades();
            } else if (OrderTypeEnum.stuClass.equals(orderType)) {
                loadClasses();
            } else if (OrderTypeEnum.contractType.equals(orderType)) {
                loadContractTypes();
            }
        }

        @Override
        public void onDestroy() {
            // Cancels the pending request when the window detaches so late callbacks do not touch
            // the dialog; the callbacks stay usable for the next show.
            TaskUtils.unsubscribe(request);
            super.onDestroy();
        }
    };
}
