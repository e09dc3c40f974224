/*
 * Shows one filter list inside a sliding menu and hands the tapped row back to the caller.
 * onUpdate reads the list type and optional ids, resets the rows to a single 全部 row, records a
 * requestKey and starts one of four requests; the matching observer appends rows after that first
 * row and scrolls to the preselected one. A tap stores the row's id as selectedId and closes the
 * menu through MenuManager.closeNamed with requestKey, id and name. For school lists a search box
 * filters a snapshot of the rows by name. Each load first cancels any pending request, and
 * onDestroy also destroys the four observers.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.prileria.layouts.slidingmenu.BaseMenuPage;
import com.prileria.layouts.slidingmenu.MenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.CommonUser;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.SlidingMenuList;
import com.quanodex.platform.work.entity.StuClass;
import com.quanodex.platform.work.entity.StuSchool;
import com.quanodex.platform.work.inter.LoadingController;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单中的筛选列表：跟进人、学校、年级、班级
 */
public class SubsecriberSlidingMenuListAc extends BaseMenuPage {

    @Bind(R.id.empty_search_tv)
    TextView emptySearchTv;
    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;
    /**
     * Closes the menu without reporting a row.
     */
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.listView1)
    public ListView listView;

    private View contentView;
    private List<SlidingMenuList> slidingMenuItems;
    private SlidingMenuAdapter menuAdapter;
    /**
     * Id of the chosen row; rows with this id show their valueView. It survives onUpdate calls
     * that pass no id, so an earlier choice stays marked.
     */
    private String selectedId;
    /**
     * Passed back through MenuManager.closeNamed so the caller can tell which filter the chosen row
     * belongs to.
     */
    private String requestKey;
    /**
     * Index to scroll to: 0 is the 全部 row, so a response row at index i sits at position i + 1.
     */
    private int selectedPosition;
    /**
     * The four request subscriptions are kept so cancelRequests can unsubscribe them before a new
     * load and on destroy.
     */
    private Subscription schoolRequest;
    private Subscription gradeRequest;
    private Subscription classRequest;

    /**
     * Used by loadClasses; replaced only when onUpdate gets at least four parameters, otherwise
     * the previous values are sent again.
     */
    private String gradeId;
    private String schoolId;
    private Subscription consultorRequest;
    private LoadingController progressHelper;

    /**
     * Decides in onUpdate which list is loaded and which requestKey is reported.
     */
    public static enum StudentListType {
        stuGenJinRen,
        stuSchool,
        stuGrade,
        stuClass,
    }

    @Override
    public View createView(Context context, SlidingMenuView container) {
        super.createView(context, container);
        // Binding has to follow inflation and come before initViews, which uses the bound fields.
        contentView = LayoutInflater.from(context).inflate(R.layout.slide_cus_list_layout, container, false);
        ButterKnife.bind(this, contentView);
        initViews();
        return contentView;
    }

    //搜索
    @Bind(R.id.search_src_text)
    TextView searchBtn;
    @Bind(R.id.search_edit)
    EditText searchEdit;
    @Bind(R.id.search_content)
    LinearLayout searchContent;
    //原始菜单
    private List<SlidingMenuList> originalItems;

    private void initViews() {
        // Switches progressActivity between loading and content while requests run.
        progressHelper = new LoadingController(progressActivity);
        slidingMenuItems = new ArrayList<>();
        menuAdapter = new SlidingMenuAdapter(slidingMenuItems);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(itemClickListener);
        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuManager.close(SubsecriberSlidingMenuListAc.this.menuView, SubsecriberSlidingMenuListAc.this);
            }
        });
        //加载搜索框
        searchEdit.setHint("搜索学校名称");
        // The search area is only made visible for school lists in onUpdate, so these texts are
        // set once for schools.
        emptySearchTv.setText("搜不到该学校");
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unfiltered rows are copied on the first search after each reset, and every later
                // search filters that copy rather than the current, already filtered list.
                if (SubsecriberSlidingMenuListAc.this.originalItems == null) {
                    SubsecriberSlidingMenuListAc.this.originalItems = new ArrayList<>();
                    SubsecriberSlidingMenuListAc.this.originalItems.addAll(SubsecriberSlidingMenuListAc.this.slidingMenuItems);
                }
                String key = SubsecriberSlidingMenuListAc.this.searchEdit.getText().toString();
                SubsecriberSlidingMenuListAc.this.slidingMenuItems.clear();
                // An empty key restores every snapshot row. Otherwise a plain substring test
                // applies: with rows 全部, 一中, 二中 and key 二, only 二中 remains, and the 全部 row is
                // dropped unless its name contains the key.
                if (StringUtil.isEmpty(key)) {
                    SubsecriberSlidingMenuListAc.this.slidingMenuItems.addAll(SubsecriberSlidingMenuListAc.this.originalItems);
                } else {
                    for (SlidingMenuList item : SubsecriberSlidingMenuListAc.this.originalItems) {
                        if (item.getName().contains(key)) {
                            SubsecriberSlidingMenuListAc.this.slidingMenuItems.add(item);
                        }
                    }
                }
                // The empty-result text shows only when no row matches.
                if (CollectionUtils.isEmpty(SubsecriberSlidingMenuListAc.this.slidingMenuItems)) {
                    SubsecriberSlidingMenuListAc.this.emptySearchTv.setVisibility(View.VISIBLE);
                } else {
                    SubsecriberSlidingMenuListAc.this.emptySearchTv.setVisibility(View.GONE);
                }
                AppUtils.hideKeyboard(SubsecriberSlidingMenuListAc.this.searchEdit);
                SubsecriberSlidingMenuListAc.this.menuAdapter.notifyDataSetChanged();
            }
        });
    }

    //恢复初始化
    private void resetState() {
        // Returns the page to its start state: scroll to the top, drop the search snapshot, keep
        // only the 全部 row, hide the search area and clear its text.
        selectedPosition = 0;
        originalItems = null;
        slidingMenuItems.clear();
        // This row's empty id is what a tap on 全部 reports.
        slidingMenuItems.add(new SlidingMenuList("", "全部"));
        emptySearchTv.setVisibility(View.GONE);
        searchContent.setVisibility(View.GONE);
        searchEdit.getText().clear();

        menuAdapter.notifyDataSetChanged();
        listView.setSelection(selectedPosition);
    }


    @Override
    public void onUpdate(Object... params) {
        super.onUpdate(params);
        // params[0] is itself an array: the StudentListType, then an optional selected id, then
        // for class lists the school and grade ids, e.g. {stuClass, selected id, school id, grade
        // id}.
        final Object[] param = (Object[]) params[0];
        if (param.length > 1) {
            selectedId = (String) param[1];
        }
        // Resetting before the load makes the new rows follow a fresh 全部 row; it also hides the
        // search area, which the school branch shows again.
        this.resetState();
        if (param[0] == StudentListType.stuGenJinRen) {
            this.requestKey = "request_key_genjinren";
            loadConsultors();
        } else if (param[0] == StudentListType.stuSchool) {
            searchContent.setVisibility(View.VISIBLE);
            this.requestKey = "request_key_xuexiao";
            loadSchools();
        } else if (param[0] == StudentListType.stuGrade) {
            this.requestKey = "request_key_nianji";
            loadGrades();
        } else if (param[0] == StudentListType.stuClass) {
            this.requestKey = "request_key_banji";
            // Both ids are taken only when all four entries are present.
            if (param.length > 3) {
                this.schoolId = (String) param[2];
                this.gradeId = (String) param[3];
            }
            loadClasses();
        }

    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Closes any keyboard left open by the search box.
        AppUtils.hideKeyboard(searchEdit);
    }

    private class ItemViewHolder extends ViewHolder {
        TextView nameView;
        TextView valueView;
    }

    private class SlidingMenuAdapter extends ViewHolderAdapter {

        public SlidingMenuAdapter(List<SlidingMenuList> data) {
            super(data);
        }

        protected ItemViewHolder newHolder() {
            return new ItemViewHolder();
        }

        @Override
        protected View inflateView(ViewHolder holder, int position, ViewGroup container) {
            return createItemView((ItemViewHolder) holder, position, container);
        }

        @Override
        protected void bindView(ViewHolder holder, int position, View convertView, Object item) {
            bindItem((ItemViewHolder) holder, position, convertView, (SlidingMenuList) item);
        }

        @Override
        protected ViewHolder createViewHolder() {
            return newHolder();
        }

        protected View createItemView(ItemViewHolder holder, int position, ViewGroup container) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View rootView = inflater.inflate(R.layout.info_item_layout_12, container, false);
            holder.nameView = (TextView) rootView.findViewById(R.id.menu_item_txt);
            // getPrimaryColor yields a color resource id, which getResources().getColor turns into
            // the name text color.
            int primaryColor = AppUtils.getPrimaryColor(SubsecriberSlidingMenuListAc.this.context);
            holder.nameView.setTextColor(SubsecriberSlidingMenuListAc.this.context.getResources().getColor(primaryColor));
            holder.valueView = (TextView) rootView.findViewById(R.id.menu_item_value);
            return rootView;
        }

        protected void bindItem(ItemViewHolder holder, int position, View convertView, SlidingMenuList item) {
            holder.nameView.setText(item.getName());
            // Marks the row whose id equals selectedId and clears the mark on recycled rows that
            // no longer match.
            if (item.getId().equals(selectedId)) {
                holder.valueView.setVisibility(View.VISIBLE);
            } else {
                holder.valueView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends one row per user, keyed by user id and showing the user's name.
     */
    LoadingSubscriber<List<CommonUser>> consultorObserver = new LoadingSubscriber<List<CommonUser>>() {
        @Override
        public void onNext(List<CommonUser> commonUserList) {
            handleUsers(commonUserList);
        }

        public void handleUsers(List<CommonUser> users) {
            super.onNext(users);
            // A response arriving after the page is destroyed changes nothing.
            if (SubsecriberSlidingMenuListAc.this.isDestroyed()) {
                return;
            }
            if (users != null) {
                for (int i = 0; i < users.size(); i++) {
                    if (!StringUtil.isEmpty(selectedId) && users.get(i).getUserId().equals(selectedId)) {
                        // Row 0 is 全部, so a match at index i means list position i + 1; e.g. the
                        // third user (i = 2) sets the scroll position to 3. If several rows match,
                        // the last one wins.
                        selectedPosition = i + 1;
                    }
                    slidingMenuItems.add(new SlidingMenuList(users.get(i).getUserId(), users.get(i).getName()));
                }
                menuAdapter.notifyDataSetChanged();
                // Scrolls to the preselected row once the new rows are in the adapter.
                listView.setSelection(selectedPosition);
                progressHelper.showContent();
            }
        }
    };

    /**
     * Same flow as consultorObserver, with rows taken from getRows().
     */
    LoadingSubscriber<StuSchool> schoolObserver = new LoadingSubscriber<StuSchool>() {
        @Override
        public void onNext(StuSchool stuSchool) {
            handleSchools(stuSchool);
        }

        public void handleSchools(StuSchool stuSchool) {
            super.onNext(stuSchool);
            if (SubsecriberSlidingMenuListAc.this.isDestroyed()) {
                return;
            }
            if (stuSchool != null && stuSchool.getRows() != null) {
                for (int i = 0; i < stuSchool.getRows().size(); i++) {
                    if (!StringUtil.isEmpty(selectedId) && stuSchool.getRows().get(i).getId().equals(selectedId)) {
                        selectedPosition = i + 1;
                    }
                    SlidingMenuList row = new SlidingMenuList(stuSchool.getRows().get(i).getId(), stuSchool.getRows().get(i).getName());
                    slidingMenuItems.add(row);
                    // If a search took the snapshot before this response arrived, new rows also go
                    // into it, so later searches still find them.
                    if (originalItems != null) {
                        originalItems.add(row);
                    }
                }
                menuAdapter.notifyDataSetChanged();
                listView.setSelection(selectedPosition);
                progressHelper.showContent();
            }
        }
    };
    /**
     * Grade rows come from the data dictionary entries, with the same i + 1 offset as the other
     * observers.
     */
    LoadingSubscriber<List<DataDict>> gradeObserver = new LoadingSubscriber<List<DataDict>>() {
        @Override
        public void onNext(List<DataDict> dataDicts) {
            handleDataDicts(dataDicts);
        }

        public void handleDataDicts(List<DataDict> grades) {
            super.onNext(grades);
            if (SubsecriberSlidingMenuListAc.this.isDestroyed()) {
                return;
            }
            if (grades != null) {
                for (int i = 0; i < grades.size(); i++) {
                    if (!StringUtil.isEmpty(selectedId) && grades.get(i).getId().equals(selectedId)) {
                        selectedPosition = i + 1;
                    }
                    slidingMenuItems.add(new SlidingMenuList(grades.get(i).getId(), grades.get(i).getName()));
                }
                menuAdapter.notifyDataSetChanged();
                listView.setSelection(selectedPosition);
                progressHelper.showContent();
            }
        }
    };

    /**
     * Class rows come from getRows() and are handled like school rows, without the search
     * snapshot.
     */
    LoadingSubscriber<StuClass> classObserver = new LoadingSubscriber<StuClass>() {
        @Override
        public void onNext(StuClass stuClass) {
            handleClasses(stuClass);
        }

        public void handleClasses(StuClass classes) {
            super.onNext(classes);
            if (SubsecriberSlidingMenuListAc.this.isDestroyed()) {
                return;
            }
            if (classes != null && classes.getRows() != null) {
                for (int i = 0; i < classes.getRows().size(); i++) {
                    if (!StringUtil.isEmpty(selectedId) && classes.getRows().get(i).getId().equals(selectedId)) {
                        selectedPosition = i + 1;
                    }
                    slidingMenuItems.add(new SlidingMenuList(classes.getRows().get(i).getId(), classes.getRows().get(i).getName()));
                }
                menuAdapter.notifyDataSetChanged();
                listView.setSelection(selectedPosition);
                progressHelper.showContent();
            }
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Stores the id and refreshes so the mark moves to this row before the menu closes.
            selectedId = slidingMenuItems.get(position).getId();
            menuAdapter.notifyDataSetChanged();
            // requestKey tells the receiver which filter the id and name belong to.
            MenuManager.closeNamed(menuView, SubsecriberSlidingMenuListAc.this, requestKey, slidingMenuItems.get(position).getId(), slidingMenuItems.get(position).getName());
        }
    };

    private void loadConsultors() {
        progressHelper.showLoading();
        // Cancelling first means only the newest request can deliver rows; switching from schools
        // to grades drops a school response still on its way, which would otherwise be appended to
        // the grade list.
        cancelRequests();
        this.consultorRequest = RequestManager2.getInstance().request(consultorObserver, new RequestProvider() {
            @Override
            public Observable getObservable() {
                return WorkService.getInstance().listCommonUsers(UserSession.getInstance().getToken(), "CONSULTOR");
            }
        });
    }

    private void loadSchools() {
        progressHelper.showLoading();
        cancelRequests();
        this.schoolRequest = RequestManager2.getInstance().request(schoolObserver, new RequestProvider() {
            @Override
            public Observable getObservable() {
                return WorkService.getInstance().getStuSchool(UserSession.getInstance().getToken(), 0, 999);
            }
        });
    }

    private void loadGrades() {
        progressHelper.showLoading();
        cancelRequests();
        this.gradeRequest = RequestManager2.getInstance().request(gradeObserver, new RequestProvider() {
            @Override
            public Observable getObservable() {
                return WorkService.getInstance().listDataDicts(UserSession.getInstance().getToken(), "STUDENT_GRADE");
            }
        });
    }

    private void loadClasses() {
        progressHelper.showLoading();
        cancelRequests();
        this.classRequest = RequestManager2.getInstance().request(classObserver, new RequestProvider() {
            @Override
            public Observable getObservable() {
                // Sends schoolId and gradeId as they stand, which may come from an earlier update.
                return WorkService.getInstance().getStuClass(UserSession.getInstance().getToken(), schoolId, gradeId);
            }
        });
    }

    private void cancelRequests() {
        // Unsubscribes all four, whichever list is active.
        TaskUtils.unsubscribe(classRequest);
        TaskUtils.unsubscribe(gradeRequest);
        TaskUtils.unsubscribe(schoolRequest);
        TaskUtils.unsubscribe(consultorRequest);
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled before the observers are destroyed, then the base page tears
        // down.
        cancelRequests();
        TaskUtils.destroy(consultorObserver);
        TaskUtils.destroy(classObserver);
        TaskUtils.destroy(gradeObserver);
        TaskUtils.destroy(schoolObserver);
        super.onDestroy();
    }

    @Override
    public View getView() {
        // The view made in createView; null until createView runs.
        return contentView;
    }
}
