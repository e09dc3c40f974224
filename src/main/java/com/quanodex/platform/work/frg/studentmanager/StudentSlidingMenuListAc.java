/*
 * A sliding-menu page that shows a single-choice list of study managers, schools, grades, classes
 * or campus areas, chosen by the ListSource given to onUpdate. createView inflates the layout and
 * wires up the list. Each onUpdate resets the list to one "全部" row, records a request key and
 * starts a request whose subscriber appends rows and checks the one matching selectedId. Tapping a
 * row closes the menu with the request key, id and name. menuList, selectedPosition and selectedId
 * are shared by the loads, the adapter and the click listener, and createView must run before
 * onUpdate.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.adapter.ViewHolderAdapter;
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
 * 描述:学生管理,侧边栏列表界面
 **/

public class StudentSlidingMenuListAc extends BaseMenuPage {

    /**
     * Kind of list to load; onUpdate compares the first element of its argument array against
     * these constants.
     */
    public enum ListSource {
        stuManager, stuSchool, stuGrade, stuClass, stuSchoolArea
    }

    @Bind(R.id.ctb_btn_back)
    public TextView          ctb_btn_back;
    @Bind(R.id.listView1)
    public ListView          listView;
    @Bind(R.id.progressActivity)
    ProgressActivity         progressActivity;
    /**
     * Inflated root, kept so getView can return the same view later.
     */
    private View             rootView;
    /**
     * Index of the checked row in menuList. Index 0 is the leading "全部" row, so an item at index i
     * of a response sits at i + 1.
     */
    private int              selectedPosition;
    private LoadingController loadingController;
    /**
     * Id of the entry to check after loading. It is set by onUpdate or by a tap, and kept between
     * updates when onUpdate gets no id.
     */
    private String           selectedId;
    /**
     * filterKey and filterValue are passed unchanged to the class query, and keep their previous
     * values when onUpdate gets fewer than four elements.
     */
    private String           filterKey;
    private String           filterValue;
    /**
     * Key sent back with the chosen item, so the receiver can tell which list the choice came
     * from.
     */
    private String           requestKey;
    private List<SlidingMenuList> menuList;
    private SlidingMenuListAdapter adapter;
    /**
     * Organisation filter for the study-manager query; left unchanged when onUpdate gets fewer
     * than three elements.
     */
    private String schoolId;

    @Override
    public View createView(Context mContext, SlidingMenuView mSlidingMenuView) {
        super.createView(mContext, mSlidingMenuView);
        rootView = LayoutInflater.from(mContext).inflate(R.layout.slide_cus_list_layout, mSlidingMenuView, false);
        // Binding must come before initViews, which dereferences listView, ctb_btn_back and
        // progressActivity.
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onUpdate(Object... temps) {
        super.onUpdate(temps);
        // temps[0] must be an Object[] whose element 0 is a ListSource. Element 1, if present, is
        // the id to check; later elements depend on the source.
        Object[] attr = (Object[]) temps[0];
        if (attr.length > 1) {
            selectedId = (String) attr[1];
        }
        // Clearing before the request means the response appends to just the "全部" row instead of
        // to rows from the previous list.
        resetList();
        if (attr[0] == ListSource.stuManager) {//学管
            requestKey = "request_key_xueguan";
            if (attr.length > 2) {
                schoolId = (String) attr[2];
            }
            loadStudyManagers();
        } else if (attr[0] == ListSource.stuSchool) {//学校
            requestKey = "request_key_xuexiao";
            loadSchools();
        } else if (attr[0] == ListSource.stuGrade) {//年级
            requestKey = "request_key_nianji";
            loadGrades();
        } else if (attr[0] == ListSource.stuClass) {//班级
            requestKey = "request_key_banji";
            if (attr.length > 3) {
                filterKey = (String) attr[2];
                filterValue = (String) attr[3];
            }
            loadClasses();
        } else if (attr[0] == ListSource.stuSchoolArea) {//校区
            requestKey = "request_key_suoshuxiaoqu";
            loadAreas();
        }
    }

    private void resetList() {
        // Resetting the index to 0 checks the "全部" row until a response finds a match; if none
        // matches, it stays checked.
        selectedPosition = 0;
        menuList.clear();
        menuList.add(new SlidingMenuList("", "全部"));
        adapter.notifyDataSetChanged();
        listView.setSelection(selectedPosition);
    }

    private void loadStudyManagers() {
        loadingController.showLoading();
        // getObservable reads the token and schoolId when it is called, not when the provider is
        // created; userSubscriber receives the user list.
        RequestManager2.getInstance().request(userSubscriber, new RequestProvider() {
            @Override
            public rx.Observable getObservable() {
                return WorkService.getInstance().getUsersByOrgAndRole(UserSession.getInstance().getToken(), "STUDY_MANAGER", schoolId);
            }
        });
    }


    private void loadSchools() {
        loadingController.showLoading();
        RequestManager2.getInstance().request(schoolSubscriber, new RequestProvider() {
            @Override
            public rx.Observable getObservable() {
                return WorkService.getInstance().getStuSchool(UserSession.getInstance().getToken(), 0, 999);
            }
        });
    }

    private void loadGrades() {
        loadingController.showLoading();
        RequestManager2.getInstance().request(dictSubscriber, new RequestProvider() {
            @Override
            public rx.Observable getObservable() {
                return WorkService.getInstance().listDataDicts(UserSession.getInstance().getToken(), "STUDENT_GRADE");
            }
        });
    }

    private void loadClasses() {
        loadingController.showLoading();
        RequestManager2.getInstance().request(classSubscriber, new RequestProvider() {
            @Override
            public rx.Observable getObservable() {
                return WorkService.getInstance().getStuClass(UserSession.getInstance().getToken(), filterKey, filterValue);
            }
        });
    }


    private void loadAreas() {
        loadingController.showLoading();
        RequestManager2.getInstance().request(areaSubscriber, new RequestProvider() {
            @Override
            public rx.Observable getObservable() {
                return WorkService.getInstance().listSlidingMenus(UserSession.getInstance().getToken());
            }
        });
    }

    private void initViews() {
        // LoadingController switches progressActivity between the loading state set by each load
        // method and the content shown by each subscriber.
        loadingController = new LoadingController(progressActivity);
        menuList = new ArrayList<>();
        adapter = new SlidingMenuListAdapter(menuList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the page without passing a selection back, unlike the item click
                // listener.
                MenuManager.close(menuView, StudentSlidingMenuListAc.this);
            }
        });
    }

    /**
     * Each subscriber follows the same pattern. It returns if the page is destroyed or the body is
     * null; otherwise it appends rows after the "全部" row, records the matching position,
     * refreshes, scrolls to that row and shows the content.
     */
    LoadingSubscriber<List<SlidingMenuList>> areaSubscriber = new LoadingSubscriber<List<SlidingMenuList>>() {
        @Override
        public void onNext(List<SlidingMenuList> menuLists) {
            super.onNext(menuLists);
            if (isDestroyed() || (menuLists == null)) {
                return;
            }
            // Area entries are already SlidingMenuList objects, so they are appended directly
            // rather than converted.
            menuList.addAll(menuLists);
            // The loop breaks on the first id match, so with duplicate ids the first one is
            // checked. For example, a match at i = 2 gives selectedPosition 3.
            for (int i = 0; i < menuLists.size(); i++) {
                if (!StringUtil.isEmpty(selectedId) && menuLists.get(i).getId().equals(selectedId)) {
                    selectedPosition = i + 1;
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            // setSelection only scrolls the list; the checkmark comes from selectedPosition in
            // bindView.
            listView.setSelection(selectedPosition);
            // Reached only when the response passed the guard above.
            loadingController.showContent();
        }
    };

    LoadingSubscriber<List<CommonUser>> userSubscriber = new LoadingSubscriber<List<CommonUser>>() {
        @Override
        public void onNext(List<CommonUser> commonUsers) {
            super.onNext(commonUsers);
            if (isDestroyed() || (commonUsers == null)) {
                return;
            }
            // Without a break, the last matching user wins if ids repeat. Each user becomes a row
            // built from its user id and name.
            for (int i = 0; i < commonUsers.size(); i++) {
                if (!StringUtil.isEmpty(selectedId) && commonUsers.get(i).getUserId().equals(selectedId)) {
                    selectedPosition = i + 1;
                }
                menuList.add(new SlidingMenuList(commonUsers.get(i).getUserId(), commonUsers.get(i).getName()));
            }
            adapter.notifyDataSetChanged();
            listView.setSelection(selectedPosition);
            loadingController.showContent();
        }
    };

    LoadingSubscriber<StuSchool> schoolSubscriber = new LoadingSubscriber<StuSchool>() {
        @Override
        public void onNext(StuSchool stuSchool) {
            super.onNext(stuSchool);
            // Both the response and its rows list must be non-null before any row is read.
            if (isDestroyed() || (stuSchool == null) || (stuSchool.getRows() == null)) {
                return;
            }
            for (int i = 0; i < stuSchool.getRows().size(); i++) {
                if (!StringUtil.isEmpty(selectedId) && stuSchool.getRows().get(i).getId().equals(selectedId)) {
                    selectedPosition = i + 1;
                }
                menuList.add(new SlidingMenuList(stuSchool.getRows().get(i).getId(), stuSchool.getRows().get(i).getName()));
            }
            adapter.notifyDataSetChanged();
            listView.setSelection(selectedPosition);
            loadingController.showContent();
        }
    };

    LoadingSubscriber<List<DataDict>> dictSubscriber = new LoadingSubscriber<List<DataDict>>() {
        @Override
        public void onNext(List<DataDict> dataDicts) {
            super.onNext(dataDicts);
            if (isDestroyed() || (dataDicts == null)) {
                return;
            }
            for (int i = 0; i < dataDicts.size(); i++) {
                if (!StringUtil.isEmpty(selectedId) && dataDicts.get(i).getId().equals(selectedId)) {
                    selectedPosition = i + 1;
                }
                menuList.add(new SlidingMenuList(dataDicts.get(i).getId(), dataDicts.get(i).getName()));
            }
            adapter.notifyDataSetChanged();
            listView.setSelection(selectedPosition);
            loadingController.showContent();
        }
    };


    LoadingSubscriber<StuClass> classSubscriber = new LoadingSubscriber<StuClass>() {
        @Override
        public void onNext(StuClass stuClass) {
            super.onNext(stuClass);
            // Class responses carry their rows in getRows, like the school response, and are
            // guarded the same way.
            if (isDestroyed() || (stuClass == null) || (stuClass.getRows() == null)) {
                return;
            }
            for (int i = 0; i < stuClass.getRows().size(); i++) {
                if (!StringUtil.isEmpty(selectedId) && stuClass.getRows().get(i).getId().equals(selectedId)) {
                    selectedPosition = i + 1;
                }
                menuList.add(new SlidingMenuList(stuClass.getRows().get(i).getId(), stuClass.getRows().get(i).getName()));
            }
            adapter.notifyDataSetChanged();
            listView.setSelection(selectedPosition);
            loadingController.showContent();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Stored so a later onUpdate that passes no id still checks this entry after loading.
            selectedId = menuList.get(position).getId();
            adapter.notifyDataSetChanged();
            // Passes requestKey, id and name along as the page closes; choosing the "全部" row
            // passes an empty id.
            MenuManager.closeNamed(menuView, StudentSlidingMenuListAc.this, requestKey, menuList.get(position).getId(), menuList.get(position).getName());
        }
    };

    @Override
    public void onDestroy() {
        // All five subscribers are passed to TaskUtils.unsubscribe, whichever list was last
        // loaded, before the views are unbound.
        TaskUtils.unsubscribe(classSubscriber);
        TaskUtils.unsubscribe(dictSubscriber);
        TaskUtils.unsubscribe(userSubscriber);
        TaskUtils.unsubscribe(schoolSubscriber);
        TaskUtils.unsubscribe(areaSubscriber);
        ButterKnife.unbind(this);
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Holds the two row views found once in inflateView and reused by bindView.
     */
    private class ViewHolder extends com.prileria.android.adapter.ViewHolder {
        TextView nameView;
        TextView valueView;
    }

    private class SlidingMenuListAdapter extends ViewHolderAdapter<SlidingMenuList, ViewHolder> {

        public SlidingMenuListAdapter(List<SlidingMenuList> list) {
            super(list);
        }

        @Override
        protected ViewHolder createViewHolder() {
            return new ViewHolder();
        }

        @Override
        protected View inflateView(ViewHolder holder, int position, ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_layout_12, parent, false);
            holder.nameView = (TextView) v.findViewById(R.id.menu_item_txt);
            // getPrimaryColor yields a color resource id, which getColor resolves to the actual
            // color for the row text.
            int primary = AppUtils.getPrimaryColor(StudentSlidingMenuListAc.this.context);
            holder.nameView.setTextColor(StudentSlidingMenuListAc.this.context.getResources().getColor(primary));
            holder.valueView = (TextView) v.findViewById(R.id.menu_item_value);
            return v;
        }

        @Override
        protected void bindView(ViewHolder vh, int position, View convertView, SlidingMenuList data) {
            vh.nameView.setText(data.getName());
            // position and selectedPosition both count the "全部" row, so row 0 shows the check mark
            // when nothing matched.
            if (position == selectedPosition) {
                vh.valueView.setVisibility(View.VISIBLE);
            } else {
                vh.valueView.setVisibility(View.GONE);
            }
        }

    }

}
