/*
 * Builds the workspace tab. When the activity is created, it sets up the title bar and menu grid,
 * seeds the banner carousel with one empty row, and requests the banners and the pending
 * promotion-approval flag. On every resume it also requests the unread student-reply count and the
 * approval remind count. The request callbacks share hasPending and remindCount. They show the
 * badge on the title bar and the main tab when either one is set, and hide it once both are clear.
 * Event-bus pushes and the remind button can also show or hide the badge directly.
 */
package com.quanodex.platform.work.frg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import rx.functions.Action1;
import rx.Observable;
import rx.Subscription;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.EventBusType;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.BannerPic;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.entity.PriorityMenuList;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.mvp.multiFragment.MultiSuperActivity;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.WorkSpaceVu;

import java.util.ArrayList;
import java.util.Map;

public class WorkSpaceFragment extends BaseBannerOnePagePresenterFragment<WorkSpaceVu> {
    /**
     * Set by the pending-approval reply and read by the remind callback and the remind button, so
     * one reply does not undo the badge the other needs.
     */
    private boolean hasPending;
    /**
     * The two subscription fields keep the latest unread and remind requests so that each resume
     * can hand the previous one to TaskUtils.unsubscribe before issuing a new one.
     */
    private Subscription unreadSubscription;
    private Subscription remindSubscription;
    /**
     * Latest remind count, or 0 when a reply lacks it. The pending callback reads it so that a
     * false pending flag does not hide a badge the count still needs.
     */
    private int remindCount;

    @Override
    protected Class getVuClass() {
        return WorkSpaceVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setTitleBar(UserSession.getInstance().getInstitutionName(),
                "日志", R.drawable.faqiliaotian,
                diaryClickListener,
                remindClickListener);
        vu.addBannerHeader();
        vu.loadMenu();
        vu.setGVItemClickListener(courseClickListener);
        subscribeEvents();
        // A one-row placeholder list gives the banner a page before any reply arrives.
        // bannerCallback later refills this same list.
        bannerRows = new ArrayList<>();
        bannerRows.add(new BannerPic().new Rows());
        // Manual paging starts off. bannerCallback turns it on and starts auto-turning only when
        // more than one row arrives.
        vu.getBanner().setPages(new CBViewHolderCreator() {
            @Override
            public BannerPageHolder createHolder() {
                return new BannerPageHolder();
            }
        }, bannerRows)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer)
                .setManualPageable(false);
        // Besides the banners, this also fires the pending-flag request.
        loadBanners();
    }

    View.OnClickListener diaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls",
                    "com.quanodex.platform.work.frg.usercenter.WorkDiaryFragment");
            startActivity(intent);
        }
    };
    View.OnClickListener remindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opening the message page clears the badge. WORK_REMIND tells that page whether
            // either source had something outstanding at click time.
            vu.hideBadge();
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls",
                    "com.quanodex.platform.work.frg.notice.PushMessageFragment");
            intent.putExtra("WORK_REMIND", hasPending || remindCount > 0);
            startActivity(intent);
        }
    };

    AdapterView.OnItemClickListener courseClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ViewGroup group = (ViewGroup) view;
            // Each grid cell keeps its menu map as the tag of its first child; the map's
            // "fragment" entry (a class name) picks the destination, and a click does nothing when
            // that entry or the map is null.
            Map<String, Object> map = (Map<String, Object>) group.getChildAt(0).getTag();
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            if (map != null && map.get("fragment") != null) {
                // Both course-schedule entries open CourseFragment and differ only in courseType.
                // The menu's "priority" value must be a PriorityEnum, or the cast throws.
                if ("com.quanodex.platform.work.frg.one2one.OneToOneCourseScheduleFragment".equals(map.get("fragment"))) {
                    intent.putExtra("cls", "com.quanodex.platform.work.frg.CourseFragment");
                    intent.putExtra("courseType", CourseFragment.CourseType2.ONTOONE);
                    intent.putExtra("priority", (PriorityEnum) map.get("priority"));
                } else if ("com.quanodex.platform.work.frg.miniclass.MiniClassCourseScheduleFragment".equals(map.get("fragment"))) {
                    intent.putExtra("cls", "com.quanodex.platform.work.frg.CourseFragment");
                    intent.putExtra("courseType", CourseFragment.CourseType2.MINICLASS);
                    intent.putExtra("priority", (PriorityEnum) map.get("priority"));
                } else if ("com.quanodex.platform.work.frg.subsecribermanager.SubsecriberManagerFragment".equals(map.get("fragment"))) {
                    // Subscriber management opens MultiSuperActivity instead, so it starts its own
                    // intent and returns before the shared startActivity.
                    Intent intent1 = new Intent(getActivity(), MultiSuperActivity.class);
                    intent1.putExtra("extra_vu_classname",
                            "com.quanodex.platform.work.vu.subsecribermanager.SubscriberManagerFragment");
                    getActivity().startActivity(intent1);
                    return;
                } else if ("com.quanodex.platform.work.frg.neworder.OrderManagerFragment".equals(map.get("fragment"))) {
                    // The order manager is hosted like other fragments, but with
                    // key_issupport_swip set to false.
                    intent.putExtra("key_issupport_swip", false);
                    intent.putExtra("cls", (String) map.get("fragment"));
                } else if (WorkSpaceVu.EMPTY_WEB_VIEW_ACTIVITY.equals(map.get("fragment"))) {
                    // The web-view entry replaces the intent with one for the activity named by
                    // EMPTY_WEB_VIEW_ACTIVITY and passes the menu's "authority" value as the URL.
                    // For the saveCustomerApp title it also adds a route parameter.
                    intent = new Intent().setClassName(getActivity(), WorkSpaceVu.EMPTY_WEB_VIEW_ACTIVITY);
                    intent.putExtra("key_webview_loadurl", (String) map.get("authority"));
                    if(PriorityMenuList.saveCustomerApp.value.equals(map.get("title"))){
                        intent.putExtra("extra_webview_extral_urlparams","#/customerAddModifyInfo");
                    }
                } else {
                    // Any other class name is hosted directly by EmptyActivity.
                    intent.putExtra("cls", (String) map.get("fragment"));
                }

                getActivity().startActivity(intent);
            }
        }
    };


    private static final ArrayList<String> transformerNames = new ArrayList<>();
    static{
        transformerNames.add(ConvenientBanner.Transformer.DefaultTransformer.getClassName());
    }
    /**
     * Static, so every instance of this fragment shares it. It is the same list handed to the
     * banner, so onNext refills it in place and onResume checks its size before restarting
     * auto-turning.
     */
    private static ArrayList<BannerPic.Rows> bannerRows;
    private LoadingSubscriber<BannerPic> bannerCallback = new LoadingSubscriber<BannerPic>() {
        @Override
        public void onNext(BannerPic bannerPic) {
            super.onNext(bannerPic);
            // An empty row list leaves the banner showing what it already had, initially the
            // placeholder row.
            if(!CollectionUtils.isEmpty(bannerPic.getRows())){
                bannerRows.clear();
                bannerRows.addAll(bannerPic.getRows());
                vu.getBanner().setPages(new CBViewHolderCreator() {
                    @Override
                    public BannerPageHolder createHolder() {
                        return new BannerPageHolder();
                    }
                }, bannerRows);
                // Only two or more banners enable manual paging and auto-turning every 5000 ms. A
                // single banner stays still.
                if(bannerRows.size() > 1){
                    vu.getBanner().setManualPageable(true);
                    vu.getBanner().startTurning(5000);
                }
            }
        }
    };

    private LoadingSubscriber<XBCommonEntityResponse> pendingCallback = new LoadingSubscriber<XBCommonEntityResponse>() {
        @Override
        public void onNext(XBCommonEntityResponse xbCommonEntityResponse) {
            super.onNext(xbCommonEntityResponse);
            // Replies are ignored when the view is null or the request did not succeed.
            if (vu == null || null == xbCommonEntityResponse || !xbCommonEntityResponse.isSuccess())
                return;
            // Only data equal to Boolean.TRUE counts as pending. Null or any other value sets the
            // flag to false.
            hasPending = Boolean.TRUE.equals(xbCommonEntityResponse.getData());
            if (hasPending) {
                vu.showBadge();
                updateMainTab(true);
            } else if (remindCount <= 0) {
                vu.hideBadge();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // On failure hasPending keeps its old value, and the badge is hidden unless the remind
            // count still needs it.
            if (vu != null && remindCount <= 0) {
                vu.hideBadge();
            }
        }
    };

    private LoadingSubscriber<XBCommonEntityResponse> unreadCallback = new LoadingSubscriber<XBCommonEntityResponse>() {
        @Override
        public void onNext(XBCommonEntityResponse xbCommonEntityResponse) {
            super.onNext(xbCommonEntityResponse);
            // Only a resultCode of 0 with non-null data is used. The data must be a Double, or the
            // cast throws.
            if (xbCommonEntityResponse != null && xbCommonEntityResponse.getResultCode() == 0 && xbCommonEntityResponse.getData() != null) {
                final Double data = (Double) xbCommonEntityResponse.getData();
                // A positive unread count calls filterMenu with an empty string. Zero or less
                // clears the filter.
                if (data > 0) {
                    vu.filterMenu("");
                } else {
                    vu.clearMenuFilter();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);

        }
    };

    LoadingSubscriber<XBCommonEntityResponse<Map<String, Integer>>> remindCountCallback = new LoadingSubscriber<XBCommonEntityResponse<Map<String, Integer>>>() {
        @Override
        public void onNext(XBCommonEntityResponse<Map<String, Integer>> mapXBCommonEntityResponse) {
            super.onNext(mapXBCommonEntityResponse);
            if (vu == null) return;

            // A reply without data or without "count" counts as 0.
            Integer count = mapXBCommonEntityResponse.getData() == null ? null : mapXBCommonEntityResponse.getData().get("count");
            remindCount = count == null ? 0 : count;
            // A positive count alone shows the badge and selects the menu item. Otherwise the
            // badge follows hasPending; for example, count 0 with hasPending true still shows it
            // and sets the main tab to true.
            if (remindCount > 0) {
                vu.selectMenuItem(remindCount);
                vu.showBadge();
                updateMainTab(true);
            } else {
                vu.refreshMenu();
                if (hasPending) {
                    vu.showBadge();
                    updateMainTab(true);
                } else {
                    vu.hideBadge();
                    updateMainTab(false);
                }
            }

        }

        @Override
        public void onError(Throwable e) {
            // An error keeps the previous remindCount and only refreshes the menu.
            super.onError(e);
            if (vu != null)
                vu.refreshMenu();
        }
    };


    /**
     * The host must be a MainActivity, or the cast throws. The call is skipped when getActivity
     * returns null.
     */
    private void updateMainTab(boolean b) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MainActivity m = (MainActivity) activity;
            m.setHasNotice(b);
            m.updateBadge();
        }
    }

    /**
     * Sends two independent requests, whose callbacks may arrive in either order. loadPending
     * keeps no subscription and runs only through this method.
     */
    private void loadBanners(){
        loadPending();
        RequestManager2.getInstance().request(bannerCallback, new RequestProvider<BannerPic>() {
            @Override
            public Observable<BannerPic> getObservable() {
                // Banners are requested with the fixed code App_End_Advertising for the current
                // institution.
                return WorkService.getInstance().getBanner(UserSession.getInstance().getToken(),
                        "App_End_Advertising",
                        UserSession.getInstance().getInstitutionId());
            }
        });
    }

    private void subscribeEvents() {
        // Both subscriptions use fragmentTag as their key, so unsubscribeEvents can remove them.
        // They change the badge directly, without checking hasPending or remindCount.
        EventBusType.ReceiveApprovalPush.toObserverable(fragmentTag).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                vu.showBadge();
            }
        });
        EventBusType.EnterPreferentialApproveView.toObserverable(fragmentTag).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                vu.hideBadge();
            }
        });
    }

    private void unsubscribeEvents() {
        EventBusType.ReceiveApprovalPush.removeObserverable(fragmentTag);
        EventBusType.EnterPreferentialApproveView.removeObserverable(fragmentTag);
    }

    private static final String fragmentTag = WorkSpaceFragment.class.getName();

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the auto-turning that onPause stopped, but only when more than one banner row
        // is loaded.
        if(bannerRows.size() > 1){
            vu.banner.startTurning(5000);
        }
        TaskUtils.unsubscribe(unreadSubscription);
        // The unread and remind counts are fetched again on every resume, not only once.
        unreadSubscription = RequestManager2.getInstance().request(unreadCallback, new RequestProvider<XBCommonEntityResponse>() {
            @Override
            public Observable<XBCommonEntityResponse> getObservable() {
                return WorkService.getInstance().getNoReadStudentReplyCount(UserSession.getInstance().getToken());
            }
        });
        loadRemindCount();
    }

    private void loadPending() {
        RequestManager2.getInstance().request(pendingCallback, new RequestProvider() {

            @Override
            public Observable getObservable() {
               return WorkService.getInstance().getPromotionApprovalCount(UserSession.getInstance().getToken());
            }
        });
    }

    private void loadRemindCount() {
        TaskUtils.unsubscribe(remindSubscription);
        remindSubscription = RequestManager2.getInstance().request(remindCountCallback, new RequestProvider() {
            @Override
            public Observable getObservable() {
                return WorkService.getInstance().getApprovalCount(UserSession.getInstance().getToken());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-turning is stopped only if it is running.
        if (vu.getBanner().isTurning()) {
            vu.getBanner().stopTurning();
        }
    }

    @Override
    public void onDestroy() {
        // Each of the four request callbacks goes to TaskUtils.destroy. The event subscriptions
        // are removed under fragmentTag before super.onDestroy runs.
        TaskUtils.destroy(bannerCallback);
        TaskUtils.destroy(pendingCallback);
        TaskUtils.destroy(unreadCallback);
        TaskUtils.destroy(remindCountCallback);
        unsubscribeEvents();
        super.onDestroy();
    }
}
