/*
 * Lets a user type a keyword, runs a paged search of evaluation histories when Enter is released,
 * and returns a tapped evaluated row to the calling activity as its result. onActivityCreated
 * reads the optional course-type extra and wires the text watcher, key listener, cancel button and
 * list item clicks onto the view, then brings up the keyboard. The first search builds one
 * DataLoader and later searches reuse it. Its callbacks onRefresh and onLoadMore hand each
 * response to setResults, which replaces the rows, or to appendResults, which adds to them. The
 * keyword field is shared between the watcher and the request provider, and onDestroy releases the
 * loader.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import rx.Observable;

import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.EvaluateCommentType;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.inter.SearchTextWatcher;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateManagerSearchFragmentVu;


/**
 * 教务首页：学员评估列表(搜索)
 */
public class EvaluateManagerSearchFragment extends
        BaseBannerOnePagePresenterFragment<EvaluateManagerSearchFragmentVu> implements
        DataLoader.LoadCallback {

    /**
     * Stays null when the launching intent has no key_coursetype extra; search reads its
     * commentType field for every request it builds.
     */
    private EvaluateCommentType commentType;

    /**
     * 页面加载器
     */
    private DataLoader<XBCommonDataResponse<EvaluateHistoryEntity>> pageLoader;


    /**
     * Null while the search box is empty, in which case null is passed as the keyword argument of
     * the request.
     */
    private String keyword;

    /**
     * Empty text passes "^.^" to the view instead of a keyword and clears keyword.
     */
    private SearchTextWatcher textWatcher = new SearchTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                keyword = null;
                vu.showSearchKeyword("^.^");
            } else {
                // Stores the whole current text, so typing "ab" makes keyword "ab" and shows it;
                // no request is sent until Enter.
                EvaluateManagerSearchFragment.this.keyword = s.toString();
                vu.showSearchKeyword(keyword);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start,
                int count,
                int after) {
            // count is how many existing characters are about to be replaced, so zero means a pure
            // insertion, such as the first letter typed into an empty box; the shown keyword is
            // cleared and afterTextChanged sets it again.
            if (count == 0) {
                vu.showSearchKeyword("");
            }
        }
    };



    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Matching only ACTION_UP runs one search per Enter press, because the ACTION_DOWN
            // event falls through and returns false; returning true consumes the release.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden with the window token of whichever view currently has
                // focus, before the search starts.
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                search();
                return true;
            }
            return false;
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list position is shifted down by one before indexing the adapter, so a tap at
            // position 3 reads item 2; rows the adapter does not report as evaluated are ignored.
            if (vu.adapter.isEvaluatedAt(position - 1)) {
                // 通知前面的fragment更新学员评估历史
                Intent intent = new Intent();
                // 设置数据
                intent.putExtra("key_ret_data",
                        vu.adapter.getItems().get(position - 1));
                // The tapped entity goes back under key_ret_data with RESULT_OK, and finishing the
                // activity hands it to the activity that started this one for a result.
                getActivity().setResult(Activity.RESULT_OK,
                        intent);
                getActivity()
                        .finish();
            }
        }
    };

    @Override
    public void onLoadMore(Object result) {
        // The next page of results is added after the rows already shown.
        appendResults((XBCommonDataResponse<EvaluateHistoryEntity>) result);
    }

    @Override
    public void onRefresh(Object result) {
        // A fresh first page replaces whatever the list showed before.
        setResults((XBCommonDataResponse<EvaluateHistoryEntity>) result);
    }

    @Override
    protected Class<EvaluateManagerSearchFragmentVu> getVuClass() {
        return EvaluateManagerSearchFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity().getIntent().hasExtra("key_coursetype")) {
            commentType = (EvaluateCommentType) getActivity().getIntent()
                    .getSerializableExtra("key_coursetype");
        }
        vu.addTextWatcher(textWatcher);
        vu.addEditSetOnKeyListener(keyListener);
        // Cancel finishes the activity without calling setResult, so the caller receives the
        // default cancelled result.
        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // Posted on the fragment's root view, the keyboard request for the search box runs 500 ms
        // after setup.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showKeyboard(vu.mEditText);
            }
        }, 500);
        vu.listView.setOnItemClickListener(itemClickListener);

    }

    /**
     * The loader is created on the first call only; every call, the first included, then calls
     * load on that same loader.
     */
    private void search() {
        if (pageLoader == null) {
            final DataLoader.DataLoaderConfig config = new DataLoader.DataLoaderConfig(0);
            // The list view is given both as the loader's view and as its list view, and this
            // fragment is both the LoadCallback and the argument to build.
            pageLoader = new DataLoader.DataLoaderBuilder<XBCommonDataResponse<EvaluateHistoryEntity>>()
                    .setView(vu.listView)
                    .setConfig(config)
                    .setListView(vu.listView)
                    .setCallback(this)
                    .setRequestProvider(new RequestProvider<XBCommonDataResponse<EvaluateHistoryEntity>>() {
                        @Override
                        public Observable<XBCommonDataResponse<EvaluateHistoryEntity>> getObservable() {
                            // keyword and config.page are read each time a request is
                            // created, so a reused loader picks up the latest text and page. Page
                            // size is 20.
                            return WorkService
                                    .getInstance()
                                    .listEvaluateHistories(UserSession.getManagerUser().getToken(),
                                            commentType.commentType,
                                            EvaluateManagerSearchFragment.this.keyword,
                                            null,
                                            null,
                                            null,
                                            null,
                                            config.page,
                                            20);
                        }
                    })
                    .build(this);
        }
        pageLoader.load();
    }

    @Override
    public void onDestroy() {
        // Hands the loader to TaskUtils.destroy before the superclass teardown; the field is still
        // null here when search was never called.
        TaskUtils.destroy(pageLoader);
        super.onDestroy();
    }

    public void setResults(XBCommonDataResponse<EvaluateHistoryEntity> payload) {
        // Passes the response's data list to the view as the complete history.
        vu.setHistory(payload.getDatas());
    }

    public void appendResults(XBCommonDataResponse<EvaluateHistoryEntity> payload) {
        // Passes the response's data list to the view to be added after the current history.
        vu.appendHistory(payload.getDatas());
    }
}
