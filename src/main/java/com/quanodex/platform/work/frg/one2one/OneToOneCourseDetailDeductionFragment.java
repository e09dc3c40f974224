/*
 * Confirms the attended hours of a one-to-one course. onCreate takes the course details and an
 * hours value from the intent, keeping one form of the hours for display and one for submitting.
 * onActivityCreated sets the title and, when details were passed, fills the view and wires the
 * cancel and submit buttons. Submitting sends the course id and hours to the attendance service. A
 * successful reply closes the activity with RESULT_OK, and a failed one shows the server's reason.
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
import com.quanodex.platform.work.vu.one2one.OneToOneCourseDetailDeductionVu;

public class OneToOneCourseDetailDeductionFragment extends BaseBannerOnePagePresenterFragment<OneToOneCourseDetailDeductionVu> {
    /**
     * Used for both the title-bar back button and the cancel button; either one simply finishes
     * the activity.
     */
    private View.OnClickListener backClickListener    = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            getActivity().finish();
        }
    };
    /**
     * The value sent on submit: the intent's hours text, or "-1" or "-2" when that text matches
     * the student-leave or teacher-leave string.
     */
    private String               realHours;
    /**
     * The text shown to the user. It stays as given, except that numeric values get a unit suffix.
     */
    private String               displayHours;
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            // Posts the course id, the fixed type "confirmationFee" and realHours;
            // deductionObserver handles the reply.
            RequestManager2.getInstance().request(
                    OneToOneCourseDetailDeductionFragment.this.getContext(),
                    OneToOneCourseDetailDeductionFragment.this.deductionObserver,
                    new RequestProvider() {
                        @Override
                        public Observable getObservable() {
                            return WorkService.getInstance().submitOneOnOneAttendance(
                                    UserSession.getInstance().getToken(),
                                    OneToOneCourseDetailDeductionFragment.this.courseId,
                                    "confirmationFee",
                                    OneToOneCourseDetailDeductionFragment.this.realHours
                            );
                        }
                    });
        }
    };

    @Override
    protected Class getVuClass() {
        return OneToOneCourseDetailDeductionVu.class;
    }

    private CourseDetails courseDetails;

    /**
     * 课程ID
     *
     */
    private String courseId;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra(OneToOneCourseDetailFragment.COURSE_DETAIL_KEY)) {
                // courseId comes only from these details. Without them courseId stays null, but
                // bindCourseDetails, which wires submit, is skipped as well.
                this.courseDetails = (CourseDetails) intent.getSerializableExtra(OneToOneCourseDetailFragment.COURSE_DETAIL_KEY);
                this.courseId = courseDetails.getCourseId();
            }
            if(intent.hasExtra("EXTRA_REALHOURS")){
                this.realHours = intent.getStringExtra("EXTRA_REALHOURS");
                this.displayHours = realHours;
                // Example: "2" is displayed with the unit suffix and still submitted as "2". Text
                // equal to the studentLeave resource, ignoring case, is displayed as-is and
                // submitted as "-1".
                if(StringUtils.isNumeric(realHours)){
                    this.displayHours += "课时";
                }
                final String studentLeave = getResources().getString(R.string.studentLeave);
                final String teacherLeave = getResources().getString(R.string.teacherLeave);
                // Runs after displayHours is fixed, so only the submitted value is remapped.
                if(studentLeave.equalsIgnoreCase(realHours)){
                    this.realHours = "-1";
                }else if(teacherLeave.equalsIgnoreCase(realHours)){
                    this.realHours = "-2";
                }
            }

        }
    }



    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getTitleBarListener().setTitle(R.string.oneToOnecourseDeduction);
        vu.getTitleBarListener().setBackBtnClickListener(backClickListener);

        // Without course details the view stays empty and the submit and cancel buttons get no
        // listeners.
        if(courseDetails != null){
            bindCourseDetails(courseDetails);
        }
    }

    /**
     * The extra line joins grade, "-", subject, a space and displayHours; for example, a grade G,
     * a subject S and hours "2" give G-S followed by 2 and the suffix.
     */
    private void bindCourseDetails(CourseDetails courseDetails) {
        this.courseDetails = courseDetails;

        vu.setStudentName(this.courseDetails.getStudentName());
        vu.setTeacherName(this.courseDetails.getTeacherName());
        vu.showPicture(this.courseDetails.getCourseId());
        vu.setCancelListener(backClickListener);
        vu.setSubmitListener(submitClickListener);
        StringBuilder sb = new StringBuilder();
        sb.append(courseDetails.getGrade())
                .append("-")
                .append(courseDetails.getSubject())
                .append(" ")
                .append(displayHours);
        vu.setExtraInfo(sb.toString());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("courseId_key", this.courseId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs on the submit reply and returns early when either the activity or the fragment is
     * inactive.
     */
    LoadingSubscriber<One2OneResponse> deductionObserver = new LoadingSubscriber<One2OneResponse>() {

        @Override
        public void onNext(One2OneResponse entity) {
            super.onNext(entity);
            if(LifecycleUtil.isActivityInactive(getActivity()) || LifecycleUtil.isFragmentInactive(OneToOneCourseDetailDeductionFragment.this)){
                return;
            }
            if(entity.isSuccess()){
                // The result is set before finishing so that the activity that started this one
                // receives RESULT_OK.
                OneToOneCourseDetailDeductionFragment.this.getActivity().setResult(Activity.RESULT_OK);
                OneToOneCourseDetailDeductionFragment.this.getActivity().finish();
            }else {
                ToastUtil.show(entity.getFailedReason());
            }
        }
    };


    @Override
    public void onDestroy() {
        // Unsubscribing stops a pending reply from acting on a destroyed fragment.
        TaskUtils.unsubscribe(this.deductionObserver);
        super.onDestroy();
    }
}
