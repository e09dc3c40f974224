/*
 * Searches students by keyword within the week range passed in by the list screen. Students
 * already checked on that screen arrive in the launch intent and start out selected. The text
 * watcher keeps the keyword field current, and pressing Enter reloads the pager, whose request
 * sends that keyword with null teacher and class ids. Confirming hands the current selection back
 * under KEY_RET_STUDENT with RESULT_OK and closes the activity.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import rx.Observable;

import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.EvaluateStudyStudentList;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.inter.SearchTextWatcher;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateStudyStudentListSearchFragmentVu;

import java.util.ArrayList;

public class EvaluateStudyStudentListSearchFragment extends BaseBannerOnePagePresenterFragment<EvaluateStudyStudentListSearchFragmentVu> implements DataLoader.LoadCallback<XBCommonDataResponse<EvaluateStudyStudentList>> {

    private String keyword;
    /**
     * Empty text resets keyword to null, so the next request carries no keyword, and hands the
     * view a fixed placeholder string instead of the text.
     */
    private SearchTextWatcher textWatcher = new SearchTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                keyword = null;
                vu.setSearchKeyword("^.^");
            } else {
                keyword = s.toString();
                vu.setSearchKeyword(keyword);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // A count of 0 means characters are only being inserted and none replaced; the view's
            // highlight keyword is cleared first.
            if (count == 0) {
                vu.setSearchKeyword("");
            }
        }
    };
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-up half of Enter triggers a search, so one press does not reload twice.
            // Returning true consumes the event.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                pager.reload();
                return true;
            } else {
                return false;
            }
        }
    };
    private DataLoader<XBCommonDataResponse<EvaluateStudyStudentList>> pager;
    private String startDay;
    private String endDay;
    /**
     * Returns the full current selection, including students pre-selected from the list screen,
     * which replaces the list screen's selection.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("KEY_RET_STUDENT", (ArrayList) vu.studentAdapter.getSelectedStudents());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    };

    @Override
    protected Class<EvaluateStudyStudentListSearchFragmentVu> getVuClass() {
        return EvaluateStudyStudentListSearchFragmentVu.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The week range is read in onCreate so it is set before the pager issues its first
        // request in onActivityCreated.
        if (getActivity().getIntent().hasExtra("key_startday")) {
            //更新数据
            startDay = getActivity().getIntent().getStringExtra("key_startday");
        }
        if (getActivity().getIntent().hasExtra("key_endday")) {
            //更新数据
            endDay = getActivity().getIntent().getStringExtra("key_endday");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.addTextWatcher(textWatcher);
        vu.addEditSetOnKeyListener(keyListener);
        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished before the keyboard is hidden; both calls go through
                // the same activity reference.
                getActivity().finish();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // Pre-checks the students already chosen on the list screen so they stay selected when
        // confirmed.
        if (getActivity().getIntent().hasExtra("requestkye_checkeditems")) {
            // 设置选中
            ArrayList<EvaluateStudyStudentList> students = (ArrayList<EvaluateStudyStudentList>) getActivity().getIntent().getSerializableExtra("requestkye_checkeditems");
            vu.studentAdapter.addSelected(students);
        }
        vu.control_view.setOnClickListener(confirmClickListener);

        // The keyboard is opened on the search field 500 ms after the view posts the task.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showKeyboard(vu.mEditText);
            }
        }, 500);

        // Same loading setup as the list screen, but teacher and class ids are always null here
        // and the current keyword is sent as the last argument.
        final DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(0);
        pager = new DataLoader
                .DataLoaderBuilder<XBCommonDataResponse<EvaluateStudyStudentList>>()
                .setView(vu.listView)
                .setListView(vu.listView)
                .setCallback(EvaluateStudyStudentListSearchFragment.this)
                .setConfig(config)
                .setRequestProvider(new RequestProvider<XBCommonDataResponse<EvaluateStudyStudentList>>() {
                    @Override
                    public Observable<XBCommonDataResponse<EvaluateStudyStudentList>> getObservable() {

                        return WorkService
                                .getInstance()
                                .listStudyStudents(UserSession.getManagerUser().getToken(), startDay, endDay, null,  null, config.page, DataLoader.DataLoaderConfig.PAGE_SIZE, keyword);
                    }
                }).build(EvaluateStudyStudentListSearchFragment.this);
    }

    @Override
    public void onDestroy() {
        // Ends the pager's subscription so a pending response cannot reach the destroyed view.
        TaskUtils.unsubscribe(pager);
        super.onDestroy();
    }

    /**
     * A refresh replaces the results with the first page, while onLoadMore appends each following
     * page.
     */
    @Override
    public void onRefresh(XBCommonDataResponse<EvaluateStudyStudentList> datas) {
        vu.setStudents(datas.getDatas());
    }

    @Override
    public void onLoadMore(XBCommonDataResponse<EvaluateStudyStudentList> datas) {
        vu.appendStudents(datas.getDatas());
    }
}
