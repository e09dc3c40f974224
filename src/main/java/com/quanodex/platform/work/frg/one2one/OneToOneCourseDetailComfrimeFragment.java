/*
 * Shows a one-to-one course summary for confirmation and submits its attendance hours to the work
 * service. onCreate reads the CourseDetails and the hours string from the intent. It builds a
 * display form, adding "课时" to numeric values, and an upload form in which the two leave texts
 * become "-1" and "-2". Submit sends the token, course id, a fixed status string and the upload
 * value. A successful response finishes with RESULT_OK, while a failed one shows its reason in a
 * toast.
 */
package com.quanodex.platform.work.frg.one2one;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import rx.Observable;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.CourseDetails;
import com.quanodex.platform.work.entity.One2OneResponse;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.StringUtils;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.one2one.OneToOneCourseDetailComfrimeVu;

public class OneToOneCourseDetailComfrimeFragment extends BaseBannerOnePagePresenterFragment<OneToOneCourseDetailComfrimeVu> {

    @Override
    protected Class getVuClass() {
        return OneToOneCourseDetailComfrimeVu.class;
    }

    //课程id
    private String        courseId;
    /**
     * This field is set only when the intent carries COURSE_DETAIL_KEY; otherwise it and courseId
     * stay null and the view is not filled.
     */
    private CourseDetails courseDetails;
    private String realHours;  // 接口上传值
    private String displayHours;  // 界面显示值


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取出课程id
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra(OneToOneCourseDetailFragment.COURSE_DETAIL_KEY)) {
                courseDetails = (CourseDetails) intent.getSerializableExtra(OneToOneCourseDetailFragment.COURSE_DETAIL_KEY);
                courseId = courseDetails.getCourseId();
            }
            if (intent.hasExtra("EXTRA_REALHOURS")) {
                realHours = intent.getStringExtra("EXTRA_REALHOURS");
                // displayHours keeps the raw text, and realHours may still be replaced below. If
                // isNumeric accepts "2", the screen shows "2课时" while "2" is uploaded.
                displayHours = realHours;
                // 如果是数字的话，就要显示拼接为x课时
                if(StringUtils.isNumeric(realHours)){
                    displayHours += "课时";
                }
                //判断是学生请假还是老师请假
                if(getResources().getString(R.string.studentLeave).equalsIgnoreCase(realHours)){
                    realHours = "-1";
                }else if(getResources().getString(R.string.teacherLeave).equalsIgnoreCase(realHours)){
                    realHours = "-2";
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getTitleBarListener().setTitle(R.string.oneToOnecourseComfrime);
        vu.getTitleBarListener().setBackBtnClickListener(cancelListener);
        if (courseDetails != null) {
            //展示数据
            showCourseDetails(courseDetails);
        }
    }

    private void showCourseDetails(CourseDetails courseDetails) {
        this.courseDetails = courseDetails;

        vu.setStudentName(courseDetails.getStudentName());
        vu.setTeacherName(courseDetails.getTeacherName());
        vu.showProofImage(courseDetails.getCourseId());
        vu.setCancelListener(cancelListener);
        vu.setSubmitListener(submitListener);
        // The extra info reads grade, a dash, subject, a space, then the display hours, for
        // example "G3-Math 2课时".
        vu.setExtraInfo(courseDetails.getGrade()+"-"+courseDetails.getSubject()+" "+displayHours);
    }

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The provider builds the request when submit is tapped, reading courseId and
            // realHours at that moment. The shared submitSubscriber receives the result.
            RequestManager2.getInstance().request(getContext(), submitSubscriber,
                    new RequestProvider() {
                @Override
                public Observable getObservable() {
                    return WorkService.getInstance().submitOneOnOneAttendance(
                            UserSession.getInstance().getToken(),
                            courseId, "staduyManagerAudit",realHours);
                }
            });
        }
    };

    LoadingSubscriber<One2OneResponse> submitSubscriber = new LoadingSubscriber<One2OneResponse>() {
        @Override
        public void onNext(One2OneResponse one2OneResponse) {
            handleResponse(one2OneResponse);
        }

        // The response goes to LoadingSubscriber's own onNext first. It is then dropped if the
        // activity or fragment is no longer active, so getActivity() is not used after the screen
        // has gone.
        public void handleResponse(One2OneResponse one2OneResponse) {
            super.onNext(one2OneResponse);
            if (LifecycleUtil.isActivityInactive(getActivity()) || LifecycleUtil.isFragmentInactive(OneToOneCourseDetailComfrimeFragment.this)) {
                return;
            }
            if (one2OneResponse.isSuccess()) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                ToastUtil.show(one2OneResponse.getFailedReason());
            }
        }
    };

    @Override
    public void onDestroy() {
        // The subscriber is unsubscribed before super.onDestroy, so a response still pending is
        // not delivered to a destroyed fragment.
        TaskUtils.unsubscribe(submitSubscriber);
        super.onDestroy();
    }
}
