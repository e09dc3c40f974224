/*
 * Shows the follow-up records of one student, whose id must arrive in the launching intent,
 * filtered by a follow-up type chosen from a horizontal scroll strip. Types are fetched first
 * through a loader tied to loadingController; their names fill the strip, and selecting one stores
 * its index and reloads the paged follow-up list for that type's id. The follow-up loader is built
 * once and reads studentId and the keyword field on every request, so setting keyword before
 * load() is what switches the filter. An OK result from the add screen reloads the current type,
 * and stopping or destroying the fragment stops or releases voice playback.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import rx.Observable;

import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.TaskUtils;
import com.prileria.layouts.widgets.CusHorizontalScrollView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.IdNameEntity;
import com.quanodex.platform.work.entity.StudentFollowUp;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.utils.VoiceInput;
import com.quanodex.platform.work.view.studentmanger.FollowUpListView;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerManager;

import java.util.List;

import org.apache.commons.lang3.Validate;

public class StudentFollowUpsFragment extends LazyLoadingFragment<FollowUpListView> {
    /**
     * Built lazily on the first type selection, then reused for every later one; destroyed in
     * onDestroy.
     */
    private DataLoader<List<StudentFollowUp>> followUpLoader;
    private DataLoader<XBCommonDataResponse<IdNameEntity>> filterLoader;
    private String keyword;
    private String studentId;
    /**
     * Types in strip order, with the added all-types entry at index 0; null until the first
     * non-empty type response, which onActivityResult checks before reloading.
     */
    private List<IdNameEntity> filterItems;
    /**
     * Index into filterItems of the last strip selection, 0 until one is made; reused to reload
     * after a follow-up is added.
     */
    private int selectedIndex;
    private DataLoader.LoadCallback<List<StudentFollowUp>> followUpCallback = new DataLoader.LoadCallback<List<StudentFollowUp>>() {
        @Override
        public void onRefresh(List<StudentFollowUp> studentFollowUps) {
            // A refresh replaces the whole list, while onLoadMore only appends the next page.
            vu.clearList();
            vu.addFollowUps(studentFollowUps);
        }

        @Override
        public void onLoadMore(List<StudentFollowUp> studentFollowUps) {
            vu.addFollowUps(studentFollowUps);
        }
    };
    private DataLoader.LoadCallback<XBCommonDataResponse<IdNameEntity>> filterCallback = new DataLoader.LoadCallback<XBCommonDataResponse<IdNameEntity>>() {

        @Override
        public void onRefresh(XBCommonDataResponse<IdNameEntity> response) {
            // No types: show the empty state, whose click retries loadFilters, and leave the strip
            // and filterItems as they were.
            if (CollectionUtils.isEmpty(response.getRows())) {
                loadingController.showEmpty(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFilters();
                    }
                });
            } else {
                filterItems = response.getRows();
                // Prepends an entry with an empty id so strip position i maps to filterItems index
                // i; for example three types give a strip of four names, and position 0 loads with
                // an empty id.
                filterItems.add(0, new IdNameEntity("", "全部"));
                String[] scrollData = new String[filterItems.size()];
                for (int i = 0; i < filterItems.size(); i++) {
                    scrollData[i] = filterItems.get(i).getName();
                }
                vu.scrollView.setScrollData(scrollData);
            }
        }

        @Override
        public void onLoadMore(XBCommonDataResponse<IdNameEntity> response) {
        }
    };

    @Override
    protected Class<FollowUpListView> getVuClass() {
        return FollowUpListView.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("Key_Student_Id")) {
            this.studentId = intent.getStringExtra("Key_Student_Id");
        } else {
            // Without the extra, Validate.isTrue(false, ...) throws IllegalArgumentException, so
            // the fragment cannot start without a student id.
            Validate.isTrue(false, "studentId is null", "");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getTitleBar().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.getTitleBar().setTitle(getResources().getString(R.string.pop_item_student_hfjl));
        vu.getTitleBar().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", AddFollowUpsFragment.class.getName());
                intent.putExtra("Key_Student_Id", studentId);
                // Request code 2048 is matched in onActivityResult to reload the current type once
                // a follow-up has been added.
                StudentFollowUpsFragment.this.startActivityForResult(intent, 2048);
            }
        }, R.drawable.ico_add);
        vu.scrollView.setScrollCallBack(new CusHorizontalScrollView.ScrollCallBack() {
            @Override
            public void onItemSelected(int position) {
                selectedIndex = position;
                // Follow-ups are fetched only from here and from onActivityResult, so the list
                // stays empty until a type is selected.
                loadFollowUps(filterItems.get(position).getId());
            }
        });
        loadFilters();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2048 && resultCode == Activity.RESULT_OK) {
            // If the types never loaded there is no selection to reload.
            if (filterItems != null) {
                loadFollowUps(filterItems.get(selectedIndex).getId());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops playback when the screen leaves view; the player itself is released later in
        // onDestroy.
        VoicePlayerManager.getInstance().stop();
    }

    @Override
    public void onDestroy() {
        TaskUtils.destroy(followUpLoader);
        VoicePlayerManager.getInstance().release();
        VoiceInput.getInstance().destroy();
        super.onDestroy();
    }

    private void loadFollowUps(String keyword) {
        // The type id is kept in the keyword field because the request provider reads that field
        // on each request instead of capturing this argument.
        this.keyword = keyword;
        if (followUpLoader == null) {
            // Paging starts at page index 0; the loader advances pageConfig.page and the
            // request reads it each time.
            final DataLoader.DataLoaderConfig pageConfig = new DataLoader.DataLoaderConfig(0);
            followUpLoader = new DataLoader.DataLoaderBuilder<List<StudentFollowUp>>()
                    .setView(vu.listView)
                    .setListView(vu.listView)
                    .setConfig(pageConfig)
                    .setCallback(followUpCallback)
                    .setRequestProvider(new RequestProvider<List<StudentFollowUp>>() {
                        @Override
                        public Observable<List<StudentFollowUp>> getObservable() {
                            // 20 follow-ups per page
                            return WorkService.getInstance().listStudentFollowUps(UserSession.getInstance().getToken(), pageConfig.page, 20,
                                    studentId, StudentFollowUpsFragment.this.keyword);
                        }
                    })
                    .build(this);
        }
        // The same loader, callback and paging serve every type; only the keyword it reads has
        // changed.
        followUpLoader.load();
    }

    private void loadFilters() {
        // Built once and bound to loadingController, which shows the loading and empty states of
        // this first request; the empty-state retry comes back here and reuses the loader.
        if (filterLoader == null) {
            filterLoader = new DataLoader.DataLoaderBuilder<XBCommonDataResponse<IdNameEntity>>()
                    .setLoadingController(loadingController)
                    .setCallback(filterCallback)
                    .setRequestProvider(new RequestProvider<XBCommonDataResponse<IdNameEntity>>() {
                        @Override
                        public Observable<XBCommonDataResponse<IdNameEntity>> getObservable() {
                            return WorkService.getInstance().getFollowUpTypes(UserSession.getInstance().getToken());
                        }
                    })
                    .build(this);
        }
        filterLoader.load();
    }
}
