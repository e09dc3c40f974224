/*
 * Shows one student's one-to-one course consumption for a single month and lets the user step back
 * or forward one month at a time. The student id comes from the host activity's intent.
 * onActivityCreated sets currentDate to now, labels the month bar and loads the data. The next and
 * previous buttons move currentDate by one month, reload and relabel the neighbouring buttons.
 * consumeCallback.load reads its arguments by position: 0 is the request month, 1 is the list
 * title, and the last one is the month-bar text. Loads from the month buttons add a flag at
 * position 2.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import rx.Observable;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.TaskUtils;
import com.prileria.android.util.ThreadLocalDateUtil;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.ClassComsume;
import com.quanodex.platform.work.inter.ActivityToolbar;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.view.studentmanger.ClassConsumeVu;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StudentOne2OneClassConsumeFragment extends BaseBannerOnePagePresenterFragment<ClassConsumeVu> {


    /**
     * Student whose consumption is requested. The function button also passes it on to a new
     * screen under the same key.
     */
    private String studentId;

    public static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("yyyy-MM");
    /**
     * Formats the list title passed as load argument 1.
     */
    public static final SimpleDateFormat CHINESE_MONTH_FORMAT = new SimpleDateFormat("yyyy年MM月");
    /**
     * Formats the month-bar text. It is the last load argument and is also set directly when the
     * screen opens.
     */
    public static final SimpleDateFormat DOT_MONTH_FORMAT = new SimpleDateFormat("yyyy.MM");
    /**
     * Formats the month-only labels of the previous and next buttons.
     */
    public static final SimpleDateFormat SHORT_MONTH_FORMAT = new SimpleDateFormat("MM月");


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent lacks "Key_Student_Id", Validate.isTrue(false, ...) throws
        // IllegalArgumentException, so the screen cannot open without an id. A null intent skips
        // the check.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra("Key_Student_Id")) {
                studentId = intent.getStringExtra("Key_Student_Id");
            } else {
                org.apache.commons.lang.Validate.isTrue(false, "mStudentId is null", "");
            }
        }

    }

    private String monthText;

    private Date currentDate;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        currentDate = new Date();
        // monthText is the month value sent to the server as load argument 0.
        monthText = ThreadLocalDateUtil.formatYearMonth(currentDate);

        vu.getMonthBarCallback().setMonthText(DOT_MONTH_FORMAT.format(currentDate));
        vu.getMonthBarCallback().setPreBtnText(SHORT_MONTH_FORMAT.format(org.apache.commons.lang.time.DateUtils.addMonths(currentDate, -1)));
        vu.getMonthBarCallback().setNextBtnText(SHORT_MONTH_FORMAT.format(org.apache.commons.lang.time.DateUtils.addMonths(currentDate, +1)));

        // The first load passes three arguments, so bindConsumes hides the loading state and
        // leaves the month text as set above. Month-button loads pass four arguments (month,
        // title, true, dot month), so instead they set the month text from argument 3 and skip
        // hideLoading.
        consumeCallback.load(monthText, CHINESE_MONTH_FORMAT.format(currentDate), DOT_MONTH_FORMAT.format(currentDate));
        vu.getMonthBarCallback().setNextBtnOnClickListner(nextClickListener);
        vu.getMonthBarCallback().setPreBtnOnClickListner(prevClickListener);
        vu.getTitleBarCallback().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        vu.getTitleBarCallback().setTitle("一对一课消统计");
        // Opens another EmptyActivity that hosts this same fragment for the same student, using
        // the key that onCreate reads.
        vu.getTitleBarCallback().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", StudentOne2OneClassConsumeFragment.class.getName());
                intent.putExtra("Key_Student_Id", studentId);
                startActivity(intent);
            }
        });
    }


    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 下个月
            currentDate = org.apache.commons.lang.time.DateUtils.addMonths(currentDate, 1);
            monthText = ThreadLocalDateUtil.formatYearMonth(currentDate);
            // The month-bar title changes only when the response is bound; the neighbour buttons
            // are relabelled right away.
            consumeCallback.load(monthText, CHINESE_MONTH_FORMAT.format(currentDate), true, DOT_MONTH_FORMAT.format(currentDate));

            vu.getMonthBarCallback().setPreBtnText(SHORT_MONTH_FORMAT.format(org.apache.commons.lang.time.DateUtils.addMonths(currentDate, -1)));
            vu.getMonthBarCallback().setNextBtnText(SHORT_MONTH_FORMAT.format(org.apache.commons.lang.time.DateUtils.addMonths(currentDate, +1)));
        }
    };

    private View.OnClickListener prevClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 上个月
            currentDate = org.apache.commons.lang.time.DateUtils.addMonths(currentDate, -1);
            monthText = ThreadLocalDateUtil.formatYearMonth(currentDate);
            // Mirrors the next-month listener with a step of -1.
            consumeCallback.load(monthText, CHINESE_MONTH_FORMAT.format(currentDate), true, DOT_MONTH_FORMAT.format(currentDate));

            vu.getMonthBarCallback().setPreBtnText(SHORT_MONTH_FORMAT.format(org.apache.commons.lang.time.DateUtils.addMonths(currentDate, -1)));
            vu.getMonthBarCallback().setNextBtnText(SHORT_MONTH_FORMAT.format(org.apache.commons.lang.time.DateUtils.addMonths(currentDate, +1)));
        }
    };

    private ActivityToolbar.LifecycleCallback<List<ClassComsume>> consumeCallback = new ActivityToolbar.LifecycleCallback<List<ClassComsume>>() {

        // Subscriber for the most recent load; each new load replaces it.
        LoadingSubscriber<List<ClassComsume>> subscriber;

        @Override
        public void load(Object... args) {
            if (subscriber != null) {
                // Destroys the previous subscriber before a new one is created, so each load takes
                // the place of the one before it.
                subscriber.onDestroy();
            }
            subscriber = new LoadingSubscriber<List<ClassComsume>>() {

                @Override
                public void onNext(List<ClassComsume> object) {
                    bindConsumes(object);
                }

                public void bindConsumes(List<ClassComsume> object) {
                    // Lets the base LoadingSubscriber handle the item before the view is updated.
                    super.onNext(object);

                    // Skips all view updates once the activity or this fragment is no longer
                    // active.
                    if (!LifecycleUtil.isAnyInactive(getActivity(), StudentOne2OneClassConsumeFragment.this)) {
                        vu.showConsumes((String) args[1], object);
                        /*四个参数时设置月份标题*/
                        if (args.length == 4)
                            vu.getMonthBarCallback().setMonthText(String.valueOf(args[3]));
                        /*三个参数时隐藏加载状态*/
                        if (args.length == 3) vu.hideLoading();

                    }
                }
            };

            // Requests ONE_ON_ONE_COURSE consumption records for the student in the month given as
            // argument 0.
            RequestManager2.getInstance().request(getContext(), subscriber, new RequestProvider<List<ClassComsume>>() {
                @Override
                public Observable<List<ClassComsume>> getObservable() {
                    return WorkService.getInstance().listClassComsumesByDate(
                            UserSession.getInstance().getToken(),
                            studentId,
                            "ONE_ON_ONE_COURSE",
                            (String) args[0]
                    );

                }
            });


        }

        @Override
        public void onDestroy() {
            // Destroys the current request's subscriber before the callback's own teardown.
            TaskUtils.destroy(subscriber);
            super.onDestroy();
        }
    };


    @Override
    protected Class<ClassConsumeVu> getVuClass() {
        return ClassConsumeVu.class;
    }

    @Override
    public void onDestroy() {
        // Destroying the callback also destroys its current subscriber through its onDestroy.
        TaskUtils.destroy(consumeCallback);
        super.onDestroy();
    }
}
