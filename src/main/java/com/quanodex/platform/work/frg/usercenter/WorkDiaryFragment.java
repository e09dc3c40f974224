/*
 * Lists the user's work diary entries, 20 per page, with pull-to-refresh and load-more on the list
 * view. The title-bar button opens AddDiaryFragment in EmptyActivity to write a new entry; tapping
 * a row opens it for editing only if the entry was modified today. pageIndex holds the next page
 * to request: refreshSubscriber replaces the list and sets it to 1, and defaultSubscriber appends
 * a page and increments it. Both editor launches use request code 4096, and a RESULT_OK return
 * triggers a refresh from page 0.
 */
package com.quanodex.platform.work.frg.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import rx.Observable;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.WorkDiary;
import com.quanodex.platform.work.entity.WorkDiaryList;
import com.quanodex.platform.work.inter.ActivityToolbar;
import com.quanodex.platform.work.inter.list.DiaryRefreshListener;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.ui.usercenter.WorkDiaryVu;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkDiaryFragment extends BaseBannerOnePagePresenterFragment<WorkDiaryVu> {
    /**
     * load receives one of these as an ordinal in its second argument and acts only on Default and
     * Refresh.
     */
    public static enum LoadType {
        DefaultShowDialog, ReFreshShowDialog, Default, Refresh
    }
    /**
     * The value string is sent to AddDiaryFragment as the "type" extra: "new" or "modify".
     */
    public static enum DiaryEditMode{
        NEW("new"),MODIRF("modify");

        DiaryEditMode(String value) {
            this.value = value;
        }

        private String value;

        public String getValue() {
            return value;
        }
    }
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };
    private View.OnClickListener addDiaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new entry is started with empty content and id; the result comes back in
            // onActivityResult under 4096.
            final Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", AddDiaryFragment.class.getName());
            intent.putExtra("content","");
            intent.putExtra("id", "");
            intent.putExtra("type", DiaryEditMode.NEW.getValue());
            startActivityForResult(intent,4096);
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position - 1 skips a header row in the list; the row is read from the list's own
            // items (every page loaded so far). Editing is allowed only when the first 10 chars of
            // modifyTime (yyyy-MM-dd) equal today's date.
            WorkDiary diary = vu.getDiaryView().getItem(position - 1);
            if(diary.getModifyTime().substring(0, 10).equals(DateUtils2.format("yyyy-MM-dd",new Date()))){
                // The existing id and content let the editor change this entry instead of creating
                // one.
                final Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", AddDiaryFragment.class.getName());
                intent.putExtra("content",diary.getContent());
                intent.putExtra("id", diary.getId());
                intent.putExtra("type", DiaryEditMode.MODIRF.getValue());
                startActivityForResult(intent,4096);
            }else{
                Toast.makeText(getActivity(),"只有今天的日志才可以编辑哦。",Toast.LENGTH_SHORT).show();
            }
        }
    };



    /**
     * Next page to request, starting at 0. For example, a refresh loads page 0 and sets 1; a
     * load-more then requests page 1 and moves this to 2.
     */
    private int pageIndex = 0;
    /**
     * Cleared on the first load-more so that defaultSubscriber appends instead of replacing.
     */
    private boolean isFirstLoad = true;
    /**
     * Set to the entries of the latest page received, not the running total.
     */
    private List<WorkDiary> diaries = new ArrayList<>();

    @Override
    protected Class<WorkDiaryVu> getVuClass() {
        return WorkDiaryVu.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 4096:
                // Other result codes leave the list as it is.
                if(resultCode == Activity.RESULT_OK){
                    loadCallback.load(0,LoadType.Refresh.ordinal());
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.titleBar.setBackBtnClickListener(backClickListener);
        vu.titleBar.setFuncBtnClickListener(addDiaryClickListener);
        vu.titleBar.setTitle("工作日志");
        vu.getDiaryView().setOnItemClickListener(itemClickListener);

        vu.getDiaryView().setRefreshListener(new DiaryRefreshListener() {
            @Override
            public void onLoadMore() {
                // Set before the request so its response is appended to the rows already shown.
                isFirstLoad = false;
                loadCallback.load(pageIndex, LoadType.Default.ordinal());
            }

            @Override
            public void onRefresh() {
                loadCallback.load(0, LoadType.Refresh.ordinal());
            }
        });
        // With no arguments, load requests the current pageIndex, 0 at this point, with a loading
        // dialog, through refreshSubscriber.
        loadCallback.load();
    }


    @Override
    public void onDestroy() {
        TaskUtils.destroy(loadCallback);
        super.onDestroy();
    }

    private ActivityToolbar.LifecycleCallback<WorkDiaryList> loadCallback = new ActivityToolbar.LifecycleCallback<WorkDiaryList>() {
        @Override
        public void load(Object... args) {
            // Without arguments: the current page with a loading dialog.
            if (args.length == 0) {
                loadDiaries(pageIndex, refreshSubscriber, true);
                return;
            }
            // Expected arguments are the page to request and a LoadType ordinal; ordinals other
            // than Default and Refresh send no request.
            int pageIndex = (Integer) args[0];
            int loadTypeOrdinal = (Integer) args[1];
            if (loadTypeOrdinal == LoadType.Default.ordinal()) {
                loadDiaries(pageIndex, defaultSubscriber, false);
            } else if (loadTypeOrdinal == LoadType.Refresh.ordinal()) {
                loadDiaries(pageIndex, refreshSubscriber, false);
            }
        }

        @Override
        public void onDestroy() {
            // Both subscribers are shared by every request, so these two calls stop whichever load
            // is still running.
            TaskUtils.unsubscribe(defaultSubscriber);
            TaskUtils.unsubscribe(refreshSubscriber);
            super.onDestroy();
        }

        // Only the showLoading path passes a Context to RequestManager2. The token is read when
        // the request is built, and the page size is fixed at 20.
        private void loadDiaries(final int page, LoadingSubscriber<WorkDiaryList> subscriber, boolean showLoading) {
            if (showLoading) {
                RequestManager2.getInstance().request(getContext(), subscriber, new RequestProvider<WorkDiaryList>() {
                    @Override
                    public Observable<WorkDiaryList> getObservable() {
                        return WorkService.getInstance().listWorkDiaries(UserSession.getInstance().getToken(), page, 20);
                    }
                });
            } else {
                RequestManager2.getInstance().request(subscriber, new RequestProvider<WorkDiaryList>() {
                    @Override
                    public Observable<WorkDiaryList> getObservable() {
                        return WorkService.getInstance().listWorkDiaries(UserSession.getInstance().getToken(), page, 20);
                    }
                });
            }
        }

        LoadingSubscriber<WorkDiaryList> defaultSubscriber = new LoadingSubscriber<WorkDiaryList>() {
            @Override
            public void onNext(final WorkDiaryList list) {
                super.onNext(list);

                if (LifecycleUtil.isAnyInactive(getActivity(), WorkDiaryFragment.this))
                    return;
                // A null page leaves pageIndex unchanged, so the next load-more asks for the same
                // page again.
                if (null == list) {
                    Toast.makeText(getActivity(), R.string.data_null, Toast.LENGTH_SHORT).show();
                } else {
                    diaries = list.getDatas();
                    if (isFirstLoad) {
                        vu.getDiaryView().showData(list.getDatas());
                    } else {
                        vu.getDiaryView().appendData(list.getDatas());
                    }
                    // Advanced only after a page was received, keeping pageIndex one past the last
                    // loaded page.
                    pageIndex++;
                }

            }
        };

        LoadingSubscriber<WorkDiaryList> refreshSubscriber = new LoadingSubscriber<WorkDiaryList>() {
            @Override
            public void onNext(final WorkDiaryList list) {
                super.onNext(list);

                if (LifecycleUtil.isAnyInactive(getActivity(), WorkDiaryFragment.this))
                    return;
                // On null, the rows and pageIndex are kept, and only the refresh indicator is
                // stopped.
                if (null == list) {
                    Toast.makeText(getActivity(), R.string.data_null, Toast.LENGTH_SHORT).show();
                    vu.getDiaryView().stopRefresh();
                    return;
                }
                diaries = list.getDatas();
                // Refreshes always load page 0, so the next load-more must request page 1.
                pageIndex = 1;
                // Cleared first so the refreshed first page replaces every row already shown.
                vu.getDiaryView().clearData();
                vu.getDiaryView().showData(list.getDatas());
            }
        };
    };
}
