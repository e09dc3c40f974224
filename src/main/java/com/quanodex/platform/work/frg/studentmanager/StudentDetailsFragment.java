package com.quanodex.platform.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import rx.Observable;

import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.Student;
import com.quanodex.platform.work.entity.StudentDetails;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.view.studentmanger.StudentDetailsView;
import com.quanodex.platform.work.widget.StudentActionPopup;

/**
 * 学员详情: the details of the student named by "key_studentId" (getStudentById.do), with a dial
 * button next to the mobile number and the student actions behind the title bar's more button.
 * An action ends the screen with RESULT_OK, the action as "STUDENTResult_Key" and the student as
 * "RETURN_Student", for the opener (StudentManagerFragment, request 1536) to run; the records
 * action (档案) opens the student's records from here. The actions need the student the list
 * passed as "Key_Student", so without it (notification entry) the more button does nothing.
 */
public class StudentDetailsFragment extends LazyLoadingFragment<StudentDetailsView> {

    /**
     * What the opener is asked to do with the returned student; UPDATED reloads its lists.
     */
    public enum StudentResult {
        XSDP, DAGL, GT, HFJL, CJGL, XSKC, UPDATED
    }

    private String studentId;
    private Student student;
    private StudentDetails details;
    private StudentActionPopup actionPopup;
    private DataLoader<StudentDetails> detailsLoader;

    private StudentActionPopup.StudentActionListener actionListener = new StudentActionPopup.StudentActionAdapter() {
        @Override
        public void onDpClick(Student student) {
            finishWithResult(StudentResult.XSDP);
        }

        @Override
        public void onScjaClick(Student student) {
            Intent intent = EmptyActivity.createIntent(getActivity(), StudentRecordManagerFragment.class);
            intent.putExtra("Key_Student_Id", student.getId());
            startActivity(intent);
        }

        @Override
        public void onHfjlClick(Student student) {
            finishWithResult(StudentResult.HFJL);
        }

        @Override
        public void onGtClick(Student student) {
            finishWithResult(StudentResult.GT);
        }

        @Override
        public void onXskcClick(Student student) {
            finishWithResult(StudentResult.XSKC);
        }

        @Override
        public void onCjglClick(Student student) {
            finishWithResult(StudentResult.CJGL);
        }
    };

    private DataLoader.LoadCallback<StudentDetails> detailsCallback = new DataLoader.LoadCallback<StudentDetails>() {
        @Override
        public void onRefresh(StudentDetails result) {
            if (result != null) {
                details = result;
                vu.bindDetails(result);
            }
        }

        @Override
        public void onLoadMore(StudentDetails result) {
        }
    };

    @Override
    protected Class<StudentDetailsView> getVuClass() {
        return StudentDetailsView.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        studentId = intent.getStringExtra("key_studentId");
        student = intent.getParcelableExtra("Key_Student");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.titleBar.setTitle(R.string.student_details_title);
        vu.titleBar.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }, R.string.back);
        vu.titleBar.setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (student == null) {
                    return;
                }
                if (actionPopup == null) {
                    actionPopup = new StudentActionPopup(getActivity(), actionListener);
                }
                actionPopup.setStudent(student);
                actionPopup.showAtLocation(vu.getRootView(), Gravity.BOTTOM, 0, 0);
            }
        });
        vu.setMobileClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (details != null && !TextUtils.isEmpty(details.getContact())) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + details.getContact())));
                }
            }
        });
        detailsLoader = new DataLoader.DataLoaderBuilder<StudentDetails>()
                .setLoadingController(loadingController)
                .setCallback(detailsCallback)
                .setRequestProvider(new RequestProvider<StudentDetails>() {
                    @Override
                    public Observable<StudentDetails> getObservable() {
                        return WorkService.getInstance().getStudentDetails(UserSession.getInstance().getToken(), studentId);
                    }
                })
                .build(this);
        detailsLoader.load();
    }

    private void finishWithResult(StudentResult result) {
        Intent data = new Intent();
        data.putExtra("STUDENTResult_Key", result);
        data.putExtra("RETURN_Student", student);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        TaskUtils.destroy(detailsLoader);
        if (actionPopup != null) {
            actionPopup.dismiss();
        }
        super.onDestroy();
    }
}
