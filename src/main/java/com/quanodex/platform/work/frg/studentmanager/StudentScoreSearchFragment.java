/*
 * Searches one student's scores by keyword. The text watcher keeps keyword in step with the search
 * box and echoes it, and releasing Enter hides the keyboard and calls loadScores. loadScores
 * builds one loader on first use with this fragment as its callback, then triggers a load.
 * onRefresh replaces the shown scores and onLoadMore appends to them. The keyboard is opened 500
 * ms after onActivityCreated, and onDestroy unsubscribes the loader.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import rx.Observable;

import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.ScoreListResult;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.inter.SearchTextWatcher;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.view.studentmanger.StudentScoreSearchVu;

/**
 * 学生成绩搜索
 */
public class StudentScoreSearchFragment extends
        BaseBannerOnePagePresenterFragment<StudentScoreSearchVu>
        implements DataLoader.LoadCallback<ScoreListResult> {

    /**
     * Null while the box is empty; read by the request provider each time it builds a request.
     */
    private String keyword;
    /**
     * Set from the key_studentid extra when present; otherwise null is sent as the student in
     * every request.
     */
    private String studentId;
    /**
     * Null until the first Enter search, then reused for all later searches.
     */
    private DataLoader<ScoreListResult> scoreLoader;

    private SearchTextWatcher searchTextWatcher = new SearchTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Emptying the box shows the placeholder and clears keyword, so the next search sends
            // none.
            if(s.length()==0){
                keyword = null;
                vu.showKeyword("^.^");
            }else{
                keyword = s.toString();
                vu.showKeyword(keyword);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // count is the number of characters about to be replaced; 0 means a pure insertion, so
            // the echo is blanked before afterTextChanged shows the new text.
            if(count==0){
                vu.showKeyword("");
            }
        }
    };
    private View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only a released Enter starts a search and consumes the event; Enter pressed down and
            // every other key return false and pass on.
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // 搜索
                        // 隐藏键盘
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);

                        // The keyboard is closed using the focused view's window token before the
                        // search starts.
                        imm.hideSoftInputFromWindow(getActivity()
                                        .getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        loadScores();
                        return true;
                    }
                    break;
            }
            return false;
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity().getIntent().hasExtra("key_studentid")) {
            studentId = getActivity().getIntent().getStringExtra("key_studentid");
        }
        // The watcher and key listener are attached here, after the view exists, so typing and
        // Enter are handled from the first keystroke.
        vu.addTextWatcher(searchTextWatcher);
        vu.addEditSetOnKeyListener(searchKeyListener);

        // 点击后取消
        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // Opens the keyboard 500 ms after the view exists, skipping it if vu is null when the
        // delay ends.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(vu!=null){
                    AppUtils.showKeyboard(vu.searchEdit);
                }
            }
        },500);

    }

    private void loadScores(){
        // Built on the first search and reused. keyword and config.page are read at request
        // time, so later searches send the current text. Pages hold 20 scores, and the unused
        // filters are sent as null.
        if (scoreLoader == null) {
            DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(0);
            scoreLoader = new DataLoader.DataLoaderBuilder<ScoreListResult>()
                    .setView(vu.listView)
                    .setListView(vu.listView)
                    .setConfig(config)
                    .setCallback(this)
                    .setRequestProvider(new RequestProvider<ScoreListResult>() {
                        @Override
                        public Observable<ScoreListResult> getObservable() {
                            // The six nulls leave the other score filters unset, so results depend
                            // only on the student, the keyword and the page.
                            return WorkService.getInstance().listScores(
                                    UserSession.getManagerUser()
                                            .getToken(),
                                    studentId, null,
                                    null, null, null, null, null,
                                    keyword, config.page, DataLoader.DataLoaderConfig.PAGE_SIZE);
                        }
                    }).build(this);
        }
        scoreLoader.load();

    }

    @Override
    public void onDestroy() {
        // Releases the score loader's request before the base-class teardown.
        TaskUtils.unsubscribe(scoreLoader);
        super.onDestroy();
    }

    @Override
    protected Class<StudentScoreSearchVu> getVuClass() {
        return StudentScoreSearchVu.class;
    }

    @Override
    public void onRefresh(ScoreListResult result) {
        // First page of a search: setScores replaces whatever results were shown.
        showScores(result);
    }

    @Override
    public void onLoadMore(ScoreListResult result) {
        // Later pages go to appendScores and are added after the existing results.
        appendScores(result);
    }

    public void showScores(ScoreListResult result) {
        vu.setScores(result);
    }

    public void appendScores(ScoreListResult result) {
        vu.appendScores(result);
    }
}
