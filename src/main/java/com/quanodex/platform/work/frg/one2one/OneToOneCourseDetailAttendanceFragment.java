/*
 * Screen for entering the real hours of a one-to-one lesson. The user types a value, picks a
 * preset from the radio group, or taps a leave button that fills in a leave text. Submit returns
 * the trimmed text to the caller as "real_hours". The course id comes from the intent or from
 * saved state, but it is only stored and saved here.
 */
package com.quanodex.platform.work.frg.one2one;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.vu.one2one.OneToOneCourseDetailAttendanceVu;

/**
 * 一对一课程详情的输入考勤
 */
public class OneToOneCourseDetailAttendanceFragment extends BaseBannerOnePagePresenterFragment<OneToOneCourseDetailAttendanceVu> {

    // 课程信息的课程id
    private String courseId;

    @Override
    protected Class getVuClass() {
        return OneToOneCourseDetailAttendanceVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传过来的课程id信息
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra(OneToOneCourseDetailFragment.COURSE_ID_KEY)) {
            courseId = intent.getStringExtra(OneToOneCourseDetailFragment.COURSE_ID_KEY);
        }
        // After recreation the saved value wins over the intent extra, because it is read second.
        if (savedInstanceState != null && savedInstanceState.containsKey("courseId_key")) {
            courseId = savedInstanceState.getString("courseId_key");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hours input is set up before the listeners are attached that write into it.
        vu.configureHoursInput();
        vu.getTitleBarListener().setBackBtnClickListener(backListener);
        vu.getTitleBarListener().setTitle(R.string.input_course_hour);
        vu.setRadioGroupCheckChangeLinstener(radioGroupListener);
        vu.setsubmitListener(submitListener);
        vu.setteacherLeaveListener(teacherLeaveListener);
        vu.setstudentLeaveListener(studentLeaveListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // courseId may be null, in which case null is stored under the key.
        outState.putString("courseId_key", courseId);
        super.onSaveInstanceState(outState);
    }

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //到上一个界面显示数据
            if (!vu.getEditHours().getText().toString().trim().equals("")) {
                getActivity().setResult(Activity.RESULT_OK,new
                        Intent().putExtra("real_hours",vu.getEditHours().getText().toString().trim()));
                // 返回
                getActivity().finish();
            } else {
                Toast.makeText(getContext(),"没有输入考勤课时哟",Toast.LENGTH_SHORT).show();
            }


        }
    };

    private View.OnClickListener teacherLeaveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The two leave buttons put their localized resource text into the same field, so
            // submit returns that text as it is, the same way it returns a typed number.
            vu.getEditHours().setText(getActivity().getResources().getString(R.string.teacherLeave));
        }
    };

    private View.OnClickListener studentLeaveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            vu.getEditHours().setText(getActivity().getResources().getString(R.string.studentLeave));
        }
    };

    private RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each radio button id maps to one fixed string, for example the 2_5 button writes
            // "2.5".
            switch (checkedId){
                case R.id.courserealhoursinputdialog_radiobutton_1_0:
                    vu.getEditHours().setText("");
                    vu.getEditHours().setText("1.0");
                    break;
                case R.id.courserealhoursinputdialog_radiobutton_1_5:
                    vu.getEditHours().setText("");
                    vu.getEditHours().setText("1.5");
                    break;
                case R.id.courserealhoursinputdialog_radiobutton_2_0:
                    vu.getEditHours().setText("");
                    vu.getEditHours().setText("2.0");
                    break;
                case R.id.courserealhoursinputdialog_radiobutton_2_5:
                    vu.getEditHours().setText("");
                    vu.getEditHours().setText("2.5");
                    break;
                case R.id.courserealhoursinputdialog_radiobutton_3_0:
                    vu.getEditHours().setText("");
                    vu.getEditHours().setText("3.0");
                    break;
                // Any other id falls back to "1.0". That includes -1, which RadioGroup reports
                // when the check is cleared.
                default:
                    vu.getEditHours().setText("");
                    vu.getEditHours().setText("1.0");
                    break;
            }
        }
    };

    /**
     * Back finishes the activity without a result, so the caller sees it as canceled.
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 返回
            getActivity().finish();
        }
    };
}
