/*
 * Paged list of notices or reminders for one session type. For reminders only, it adds a title
 * dropdown popup that filters the list by SessionChildType. onCreate requires three intent extras.
 * onActivityCreated wires the view, the popup and the refresh and load-more callbacks, then
 * requests the first page. Every request goes through listLoader: load() with no arguments fetches
 * start 0 and replaces the list, while load(start, size) appends. pageIndex and childType are
 * shared by all of these paths, and every request sends the current childType.
 */
package com.quanodex.platform.work.frg.notice;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.EduCommonListResponse;
import com.quanodex.platform.work.entity.NoticeMessage;
import com.quanodex.platform.work.entity.SessionChildType;
import com.quanodex.platform.work.entity.SessionType;
import com.quanodex.platform.work.inter.ActivityToolbar;
import com.quanodex.platform.work.inter.list.DiaryRefreshListener;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.notice.view.NoticeListView;

public class RemindNoticeFragment extends BaseBannerOnePagePresenterFragment<NoticeListView> {

    private String sessionType;
    private String sessionName;
    private String sessionId;
    /**
     * This is the start value for the next load-more request. For example, after the first page
     * arrives it is 1, so load more requests start 1 with size 20, and a non-empty reply raises it
     * to 2.
     */
    private int pageIndex = 0;
    private SessionTypePopup sessionTypePopup;

    /**
     * Only items whose session type is Notice open a detail screen; clicks on any other item do
     * nothing.
     */
    private NoticeListView.NoticeItemClickListener messageClickListener = new NoticeListView.NoticeItemClickListener() {
        @Override
        public void onItemClick(NoticeMessage model) {
            if (model.getSessionTypeValue().equals(SessionType.Notice.getValue())) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", NoticeDetailsFragment.class.getName());
                intent.putExtra("record_id_key", model.getId());
                startActivity(intent);
            }
        }
    };

    /**
     * Starts at ALL, so the list is unfiltered until the user picks something in the popup.
     */
    private SessionChildType childType = SessionChildType.ALL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Each of the three extras is mandatory, and a missing one aborts creation. Only
            // presence is checked, so an empty string is accepted.
            if (intent.hasExtra("sessionType_key")) {
                sessionType = intent.getStringExtra("sessionType_key");
            } else {
                throw new IllegalArgumentException("sessionType is null ");
            }
            if (intent.hasExtra("sessionNameType_key")) {
                sessionName = intent.getStringExtra("sessionNameType_key");
            } else {
                throw new IllegalArgumentException("sessionTypeName is null ");
            }
            if (intent.hasExtra("sessionId_key")) {
                sessionId = intent.getStringExtra("sessionId_key");
            } else {
                throw new IllegalArgumentException("sessionid is null");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setTitle(sessionName);
        vu.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.setOnNoticeClickListener(messageClickListener);
        // The adapter is chosen from the session type before any data is requested.
        vu.setAdapterByType(sessionType);

        // The filter popup and the clickable title exist only for Remind sessions.
        if (sessionType.equals(SessionType.Remind.getValue())) {
            // The popup is created once and reused, keeping its selection if onActivityCreated
            // runs again.
            if (sessionTypePopup == null) {
                sessionTypePopup = new SessionTypePopup(getActivity(), new SessionTypePopup.OnFilterSelectedListener() {
                    @Override
                    public void onFilterSelected(SessionChildType childType) {
                        // The field is set before load() so that requestPage sends the new filter.
                        // load() with no arguments restarts at start 0 and replaces the list.
                        RemindNoticeFragment.this.childType = childType;
                        listLoader.load();
                        vu.setTitle(childType.getName());
                    }
                });
                sessionTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // However the popup closes, the title arrow goes back to pointing down.
                        vu.setTitleIcon(R.drawable.ico_dropdown);
                    }
                });
            }
            vu.setTitleLableClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Rect rectangle = new Rect();
                    Window window = getActivity().getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                    // The top of the visible display frame is used as the status bar height.
                    int statusBarHeight = rectangle.top;
                    // The popup is placed below the status bar plus 48dp, converted to pixels by
                    // AppUtils.dpToPx, so it sits under the title bar.
                    sessionTypePopup.showAtLocation(vu.getTitleBar(), Gravity.TOP, 0, statusBarHeight + AppUtils.dpToPx(getActivity(), 48.0F));
                    vu.setTitleIcon(R.drawable.ico_dropup);
                }
            });
        }

        vu.getDataCallback().setRefreshListener(new DiaryRefreshListener() {
            @Override
            public void onLoadMore() {
                // Load more asks for the next 20 items starting at the current pageIndex.
                listLoader.load(pageIndex, 20);
            }

            @Override
            public void onRefresh() {
                // pageIndex is reset here, but load() with no arguments always requests start 0
                // anyway; the first-page subscriber then sets pageIndex to 1.
                pageIndex = 0;
                listLoader.load();
            }
        });
        // The initial request goes through the load-more path, not the first-page path. The first
        // page is therefore appended, pageIndex becomes 1 only if the reply is non-empty, and an
        // empty reply shows the "no more data" toast.
        listLoader.load(pageIndex, 20);
    }

    /**
     * Uses one subscriber for replacing the first page and another for appending later pages. Both
     * are released in onDestroy.
     */
    private ActivityToolbar.LifecycleCallback<EduCommonListResponse<NoticeMessage>> listLoader = new ActivityToolbar.LifecycleCallback<EduCommonListResponse<NoticeMessage>>() {

        LoadingSubscriber<EduCommonListResponse<NoticeMessage>> firstPageSubscriber = new LoadingSubscriber<EduCommonListResponse<NoticeMessage>>() {
            @Override
            public void onNext(EduCommonListResponse<NoticeMessage> response) {
                super.onNext(response);
                if (!LifecycleUtil.isAnyInactive(getActivity(), RemindNoticeFragment.this)) {
                    // The old rows are cleared before the new data is shown, so a refresh or a
                    // filter change replaces the list instead of extending it.
                    vu.getDataCallback().clearData();
                    vu.getDataCallback().showData(response);
                    // pageIndex is set to 1 so that the next load more continues after the first
                    // page.
                    pageIndex = 1;
                }
            }
        };

        LoadingSubscriber<EduCommonListResponse<NoticeMessage>> nextPageSubscriber = new LoadingSubscriber<EduCommonListResponse<NoticeMessage>>() {
            @Override
            public void onNext(final EduCommonListResponse<NoticeMessage> response) {
                super.onNext(response);

                if (!LifecycleUtil.isAnyInactive(getActivity(), RemindNoticeFragment.this)) {
                    // An empty page stops the refresh indicator and leaves pageIndex unchanged, so
                    // the next load more asks for the same start again.
                    if (response.isEmpty()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                                vu.getDataCallback().stopRefresh();
                            }
                        });
                    } else {
                        // pageIndex is increased on the subscriber's callback thread, before the
                        // append is posted to the UI thread.
                        pageIndex++;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                vu.getDataCallback().appendData(response);
                                // After new rows are appended, Remind lists reset the title arrow
                                // to the dropdown icon.
                                if (sessionType.equals(SessionType.Remind.getValue()))
                                    vu.setTitleIcon(R.drawable.ico_dropdown);
                            }
                        });

                    }
                }
            }
        };

        @Override
        public void load(Object... args) {
            // The number of arguments picks the path: none means a fresh first page, anything else
            // is treated as a start value and a size.
            if (args.length == 0) {
                // The first page uses the same size of 20 that load more uses.
                requestPage(0, 20, firstPageSubscriber, childType);
            } else {
                // args are the start page and the page size.
                requestPage((Integer) args[0], (Integer) args[1], nextPageSubscriber, childType);
            }
        }

        // The childType parameter hides the field, so the request uses the filter passed in at
        // call time.
        private void requestPage(final int start, final int size, LoadingSubscriber<EduCommonListResponse<NoticeMessage>> subscriber, final SessionChildType childType) {
            RequestManager2.getInstance().request(getContext(), subscriber, new RequestProvider<EduCommonListResponse<NoticeMessage>>() {

                @Override
                public rx.Observable<EduCommonListResponse<NoticeMessage>> getObservable() {
                    // The observable is built only when RequestManager2 asks for it, using the
                    // current user id and token, an empty string argument and the value of the
                    // filter.
                    return WorkService.getInstance().listNotices(UserSession.getInstance().getMobileUserId(),
                            sessionType, sessionId, start, size, UserSession.getInstance().getToken(), "", childType.getValue());
                }
            });
        }

        @Override
        public void onDestroy() {
            // Both subscribers are released before the base callback's own teardown.
            TaskUtils.unsubscribe(nextPageSubscriber);
            TaskUtils.unsubscribe(firstPageSubscriber);
            super.onDestroy();
        }
    };

    @Override
    public void onDestroy() {
        // The list loader is handed to TaskUtils.destroy before the fragment's own teardown.
        TaskUtils.destroy(listLoader);
        super.onDestroy();
    }

    @Override
    protected Class<NoticeListView> getVuClass() {
        return NoticeListView.class;
    }

}
