/*
 * Lets staff charge mini class fees for a course's students, or roll those charges back, and
 * reports to the calling activity whether anything changed. onCreate reads the course and a
 * check-mode flag from the activity intent. onActivityCreated builds the DeductionSelector, which
 * holds the selection state, and the attendance loader. The first lazy load then fetches the
 * students, and bindStudents wires them into the view. Charge and rollback both go through
 * deductionSubscriber. On success it sets deductionDone and reloads, so the next bind takes the
 * "after deduction" path, and leaving the page returns RESULT_OK. In check mode, no action buttons
 * or row listeners are attached.
 */
package com.quanodex.platform.work.frg.miniclass;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.TaskUtils;
import com.prileria.android.util.ToastUtil;
import com.quanodex.ecdemo.common.dialog.ConfirmDialog;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.entity.MiniClassStudentAttendent;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.view.minicourse.MiniClassDeductionView;
import com.quanodex.platform.work.widget.StudentStatusPopup;

import java.util.List;

import rx.Observable;

public class MiniClassCourseDeductionFragment extends LazyLoadingFragment<MiniClassDeductionView>
        implements EmptyActivity.KeyEventHandler,
        DeductionSelector.SelectionListener, StudentStatusPopup.StatusSelectListener {
    /**
     * Filled only if the intent has the "miniclasscoursededuction" extra. bindStudents checks it
     * for null, but both request providers below dereference it.
     */
    public MiniClassCourse miniClassCourse;
    /**
     * When true, bindStudents passes it to setListData and attaches none of the charge, cancel,
     * choose-all or row listeners.
     */
    private boolean checkMode;

    /**
     * Shared selection and status state. The adapter reads from it, and each action below queries
     * it for pending, paid or selected students.
     */
    public DeductionSelector deduction;
    private DataLoader<List<MiniClassStudentAttendent>> attendentLoader;

    private StudentStatusPopup statusPopup;

    @Override
    protected Class<MiniClassDeductionView> getVuClass() {
        return MiniClassDeductionView.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivity().getIntent();

        if (intent != null) {
            if (intent.hasExtra("miniclasscoursededuction"))
                miniClassCourse = intent.getParcelableExtra("miniclasscoursededuction");

            if (intent.hasExtra("miniclasscoursecheck"))
                checkMode = intent.getBooleanExtra("miniclasscoursecheck", false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The back button and the hardware back key both go through finishWithResult, so the
        // result is set on either path.
        vu.getTitleBarCallback().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        vu.getTitleBarCallback().setTitle(R.string.mini_class_deduction);

        deduction = new DeductionSelector();
        // The fragment receives onStatusCountsChanged and onSelectedCountChanged from the selector
        // and forwards them to the view.
        deduction.setSelectionListener(this);

        // The request sends fixed arguments 0 and 999 in one call. onLoadMore is ignored below, so
        // only the onRefresh result is ever bound.
        attendentLoader = new DataLoader.DataLoaderBuilder<List<MiniClassStudentAttendent>>()
                .setLoadingController(loadingController)
                .setListView(vu.deductionList)
                .setCallback(loaderCallback)
                .setRequestProvider(new RequestProvider<List<MiniClassStudentAttendent>>() {
                    @Override
                    public Observable<List<MiniClassStudentAttendent>> getObservable() {
                        return WorkService.getInstance().listMiniClassAttendance(UserSession.getInstance().getToken(),
                                miniClassCourse.getMiniClassCourseId(), 0, 999);
                    }
                })
                .build(this);
    }

    @Override
    protected boolean onLazyLoad() {
        // Loads the students the first time the page is shown.
        attendentLoader.load();
        return super.onLazyLoad();
    }

    /**
     * Before any successful operation, this initialises the statistics views and installs the
     * selector as adapter data. After one, it only refreshes the existing adapter and the charged
     * count. Because deductionDone never goes back to false, every later reload takes the second
     * path.
     */
    private void bindStudents(List<MiniClassStudentAttendent> miniClassStudentAttendents) {
        deduction.setAttendents(miniClassStudentAttendents);
        if (!deductionDone) {
            vu.initStatViews();
            vu.setListData(deduction, checkMode);

            if (miniClassCourse != null)
                vu.bindCourse(miniClassCourse);
        } else {
            vu.deductionAdapter.notifyDataSetChanged();
            if (miniClassCourse != null)
                vu.bindCourse(miniClassCourse);

            vu.chargedView.setCount(String.valueOf(deduction.getPaidAttendents().size()));
            vu.chargedView.setIconText(R.string.kou);
        }

        if (!checkMode) {
            vu.setDeductionBtnClickListener(deductionClickListener);
            // The cancel button is shown only if the reloaded data has at least one paid student,
            // so after rolling back every charge it disappears.
            if (deduction.getPaidAttendents().size() > 0)
                vu.setCancelButton(cancelDeductionClickListener, View.VISIBLE);
            else
                vu.setCancelButton(cancelDeductionClickListener, View.GONE);
            vu.setChooseAllListener(chooseAllListener);

            vu.deductionAdapter.setSelectStatusListener(statusClickListener);
            vu.deductionAdapter.setCheckedChangeListener(itemCheckedListener);
        }


    }

    /**
     * Ticking a row while some students are still pending untick the "choose all" box. Its
     * listener is removed during the reset so that selectAll(false) does not clear every
     * selection, and it is put back before the row's own selection is updated.
     */
    private CompoundButton.OnCheckedChangeListener itemCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (deduction.getPendingAttendents().size() > 0) {
                vu.setChooseAllListener(null);
                vu.resetChooseAll();
                vu.setChooseAllListener(chooseAllListener);
            }
            // The row's student comes from the button's tag, which the adapter must set to a
            // MiniClassStudentAttendent.
            deduction.updateSelection((MiniClassStudentAttendent) buttonView.getTag(), isChecked);
        }
    };

    /**
     * onRefresh binds the list. onLoadMore goes to an empty handler, so further pages are dropped.
     */
    DataLoader.LoadCallback<List<MiniClassStudentAttendent>> loaderCallback = new DataLoader.LoadCallback<List<MiniClassStudentAttendent>>() {
        @Override
        public void onLoadMore(List<MiniClassStudentAttendent> courses) {
            onStudentsReloaded(courses);
        }

        @Override
        public void onRefresh(List<MiniClassStudentAttendent> courses) {
            onStudentsLoaded(courses);
        }

        public void onStudentsLoaded(List<MiniClassStudentAttendent> courses) {
            bindStudents(courses);
        }

        public void onStudentsReloaded(List<MiniClassStudentAttendent> courses) {

        }
    };

    @Override
    public void onDestroy() {
        // Cancels any running load or request before the view is destroyed, so their callbacks do
        // not touch a dead view.
        TaskUtils.destroy(attendentLoader);
        TaskUtils.destroy(deductionSubscriber);
        super.onDestroy();
    }

    /**
     * Set after the first successful charge or rollback. It chooses the bindStudents path and
     * makes finishWithResult return RESULT_OK.
     */
    private boolean deductionDone;

    /**
     * Shared by the charge and rollback requests, so both end in the same success toast and
     * reload.
     */
    LoadingSubscriber<EduCommResponse> deductionSubscriber = new LoadingSubscriber<EduCommResponse>() {
        @Override
        public void onNext(EduCommResponse response) {
            onChargeResponse(response);
        }

        public void onChargeResponse(EduCommResponse response) {
            super.onNext(response);

            // If the activity or fragment is no longer active, the flag is not set and no reload
            // happens, so such a success does not count toward RESULT_OK.
            if (!LifecycleUtil.isAnyInactive(MiniClassCourseDeductionFragment.this.getActivity(), MiniClassCourseDeductionFragment.this)) {
                ToastUtil.show(MiniClassCourseDeductionFragment.this.getContext(), "操作成功");
                deductionDone = true;
                attendentLoader.reload();
            }
        }
    };

    private DialogInterface.OnClickListener deductionConfirmListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The parameters are taken when the dialog is confirmed. They are serialised to JSON
            // inside getObservable and sent with the "charge" action.
            final List params = deduction.getAttendanceParams(true);
            RequestManager2.getInstance().request(getContext(), deductionSubscriber, new RequestProvider<EduCommResponse>() {
                @Override
                public Observable<EduCommResponse> getObservable() {
                    return WorkService.getInstance().modifyMiniClassAttendance(UserSession.getInstance().getToken(),
                            miniClassCourse.getMiniClassCourseId(),
                            deduction.attendanceParamsToJson(params), "charge");
                }
            });
        }
    };

    private View.OnClickListener deductionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Charging works on pending students, while cancelling below works on selected ones.
            if (deduction.getPendingAttendents().isEmpty()) {
                Toast.makeText(getContext(), "未选择需要扣费的学生!", Toast.LENGTH_SHORT).show();
            } else {

                // When buildParams returns false, the dialog warns that unattended students will
                // be marked as attended when charged. Otherwise it asks for a plain confirmation.
                boolean hasUnpaidState = deduction.buildParams();
                String tips;

                if (!hasUnpaidState) {
                    tips = "扣费学生中有未考勤学生,扣费会直接标示为上课,请确认!";
                } else {
                    tips = "是否确认扣费?";
                }

                ConfirmDialog.create(getContext(), tips,
                        deductionConfirmListener).show();
            }
        }
    };

    DialogInterface.OnClickListener cancelDeductionConfirmListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            //需要删除的
            final String cancelId = deduction.getSelectedIds();
            RequestManager2.getInstance().request(getContext(), deductionSubscriber, new RequestProvider<EduCommResponse>() {
                @Override
                public Observable<EduCommResponse> getObservable() {
                    return WorkService.getInstance().rollBackMiniClassFee(UserSession.getInstance().getToken(),
                            miniClassCourse.getMiniClassCourseId(), cancelId);
                }
            });
        }
    };

    private View.OnClickListener cancelDeductionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (deduction.getSelectedAttendents().isEmpty()) {
                Toast.makeText(getContext(), "未选择需要取消扣费的学生!", Toast.LENGTH_SHORT).show();
            } else {
                ConfirmDialog.create(getContext(), "取消扣费后学生会回到已考勤未扣费状态,请确认!",
                        cancelDeductionConfirmListener).show();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener chooseAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            deduction.selectAll(isChecked);
        }
    };

    private View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is created on first use and reused afterwards. Its selection goes to
            // onStatusSelected, and its pop events go to the adapter.
            if (statusPopup == null) {
                statusPopup = new StudentStatusPopup(getContext());
                statusPopup.setStatusListener(MiniClassCourseDeductionFragment.this);
                statusPopup.setOnPopListener(vu.deductionAdapter);
            }
            vu.deductionAdapter.setRowView(v);

            // The clicked view's tag must be an Integer row position; that position comes back in
            // onStatusSelected.
            statusPopup.setSelectedPosition((Integer) v.getTag());
            statusPopup.showAsDropDown(v);
        }
    };

    @Override
    public void onStatusSelected(String status, int position) {
        statusPopup.dismiss();
        // The position from the popup is resolved to a student through the adapter, and the list
        // is redrawn to show the new status.
        deduction.changeStatus(vu.deductionAdapter.getAttendent(position), status);
        vu.deductionAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Any other key is ignored, and the method returns false in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }

        return false;
    }

    private void finishWithResult() {
        // Without a successful operation, the activity finishes without calling setResult.
        if (deductionDone) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        getActivity().finish();
    }

    @Override
    public void onStatusCountsChanged(int complete, int late, int leave, int absent) {
        vu.showStats(complete, late, leave, absent);
    }

    @Override
    public void onSelectedCountChanged(int chargedCount) {
        vu.deductionAdapter.notifyDataSetChanged();
        vu.setChargedCount(chargedCount);
    }
}
