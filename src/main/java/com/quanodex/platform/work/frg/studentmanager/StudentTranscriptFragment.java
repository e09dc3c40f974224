/*
 * Shows one student's score list, paged through a DataLoader whose request provider reads
 * studentId and six filter fields each time it builds a request. Both the side menu, through send,
 * and a successful add-grade screen, through the result listener set in onAttach, end in
 * loader.refresh, so the next fetch uses the current filters. onRefresh replaces the shown rows
 * and onLoadMore appends to them. The loader is only built in onActivityCreated and released in
 * onDestroy, so send and the result listener depend on that setup having run.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import rx.Observable;

import com.prileria.android.util.TaskUtils;
import com.prileria.layouts.slidingmenu.MenuCallback;
import com.prileria.layouts.slidingmenu.MenuManager;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.ScoreListResult;
import com.quanodex.platform.work.inter.ActivityResultListener;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.view.studentmanger.StudentTranscriptFragmentVu;

import org.apache.commons.lang.Validate;

/**
 * Hosts a student's paged score list with a filter side menu, a search page and an add-grade
 * screen; back-key and activity-result handling both come through the hosting EmptyActivity.
 */
public class StudentTranscriptFragment extends BaseBannerOnePagePresenterFragment<StudentTranscriptFragmentVu> implements MenuCallback, EmptyActivity.KeyEventHandler,DataLoader.LoadCallback{

    @Override
    protected Class<StudentTranscriptFragmentVu> getVuClass() {
        return StudentTranscriptFragmentVu.class;
    }
    private String studentId;
    private String gradeId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ids come from the hosting activity's intent, not fragment arguments; a missing
        // extra is only reported through Validate.isTrue and leaves the field null.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra("Key_Student_Id")) {
                studentId = intent.getStringExtra("Key_Student_Id");
            } else {
                Validate.isTrue(false, "mStudentId is null", "");
            }
            if (intent.hasExtra("Key_Grade_Id")) {
                gradeId = intent.getStringExtra("Key_Grade_Id");
            } else {
                Validate.isTrue(false, "mGradeId is null", "");
            }

        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent arg = getActivity().getIntent();
        // The title is the intent's "name" extra followed by a fixed suffix; with no such extra,
        // string concatenation puts the text null in front.
        vu.getTitleBar().setTitle(arg.getStringExtra("name")+"成绩管理");
        vu.getTitleBar().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.getTitleBar().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The native add screen, which needs both ids this screen holds.
                Intent intent = EmptyActivity.createIntent(getActivity(), AddStudentTranscriptManagerFragment.class);
                intent.putExtra("Key_Student_Id", studentId);
                intent.putExtra("Key_Grade_Id", gradeId);
                // Started from the activity, so the result goes to the activity; request code 1024
                // must match the check in the listener installed in onAttach.
                getActivity().startActivityForResult(intent,1024);
            }
        }, R.drawable.ico_add);
        vu.search.setOnClickListener(searchClickListener);
        vu.saixuan.setOnClickListener(filterClickListener);
        // Kept final so the provider below can read config.page each time it builds a request,
        // rather than capturing one page number.
        final DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(0);
        loader = new DataLoader.DataLoaderBuilder<ScoreListResult>()
                .setView(vu.ListView)
                .setListView(vu.ListView)
                .setConfig(config).setCallback(this).setRequestProvider(new RequestProvider<ScoreListResult>() {

                    @Override
                    public Observable<ScoreListResult> getObservable() {
                        // Every filter field is read when the request is built, so before the
                        // first send they are all null; the argument after endDateFilter is always
                        // null.
                        return WorkService.getInstance().listScores(UserSession.getInstance().getToken(), studentId, yearFilter, semesterFilter, subjectFilter, examTypeFilter, startDateFilter, endDateFilter, null, config.page, DataLoader.DataLoaderConfig.PAGE_SIZE);
                    }
                }).build(this);
        loader.load();
    }
    @Override
    public void onDestroy() {
        // The loader and the sliding menu tied to this context are released before the base
        // teardown runs.
        TaskUtils.destroy(loader);
        MenuManager.release(getContext());
        super.onDestroy();
    }

    private DataLoader<ScoreListResult> loader;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only an EmptyActivity host gets the listener; under any other activity a finished add
        // screen does not reload the list.
        if (activity instanceof EmptyActivity) {
            ((EmptyActivity) activity).setActivityResultListener(new ActivityResultListener() {
                @Override
                public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
                    // Reload the list once the add-grade screen returns successfully
                    if (requestCode == 1024) {
                        if (resultCode == Activity.RESULT_OK) {
                            loader.refresh();
                        }
                    }
                    // Returns false for every request code, including a handled 1024.
                    return false;
                }
            });
        }
    }

    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This fragment is handed to the menu in both callback positions, which is how the
            // chosen filters reach send.
            MenuManager.show(getContext(), vu.slidingMenuView, vu.scoreSlidingMenu, StudentTranscriptFragment.this, StudentTranscriptFragment.this);
        }
    };

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = EmptyActivity.createIntent(getContext(), StudentScoreSearchFragment.class);
            // The search screen gets only the student id, under the lowercase key it expects, and
            // none of the current filters.
            intent.putExtra("key_studentid", studentId);
            startActivity(intent);

        }
    };

    @Override
    public void onLoadMore(Object result) {
        // The cast holds because the loader is typed to ScoreListResult; appended rows follow
        // those already shown.
        appendScores((ScoreListResult) result);
    }

    @Override
    public void onRefresh(Object result) {
        setScores((ScoreListResult) result);
    }

    public void setScores(ScoreListResult result) {
        // Replaces every shown row with this result's list, as a refresh starts the list over.
        vu.setScores(result.getDatas());
    }
    public void appendScores(ScoreListResult result) {
        vu.addScores(result.getDatas());
    }
    /**
     * All six stay null until the menu first calls send and are passed to the request in this
     * order.
     */
    private String yearFilter;
    private String semesterFilter;
    private String subjectFilter;
    private  String examTypeFilter;
    private String startDateFilter;
    private String endDateFilter;
    // Takes the filter values chosen in the sliding menu and reloads the list
    @Override
    public void send(String... data) {
        // data must hold at least six values in this fixed order, for example send(y, s, sub, t,
        // from, to) sets year y through end date to; fewer values throw
        // ArrayIndexOutOfBoundsException.
        yearFilter = data[0];
        semesterFilter = data[1];
        subjectFilter = data[2];
        examTypeFilter = data[3];
        startDateFilter = data[4];
        endDateFilter = data[5];
        loader.refresh();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open filter menu; only when the menu is not fully open does it
            // finish the activity.
            if (vu.slidingMenuView.isFullyOpen()) {
                vu.slidingMenuView.pop();
            } else {
                getActivity().finish();
            }
        }
        return false;
    }
}
