/*
 * An attendance page for one mini-class course. It reads the course and a check-only flag from the
 * launching intent, and lazily loads the course's student attendance list the first time the page
 * is shown. The list is bound to the view together with a MiniClassAttendanceCounter. When the
 * page is editable, each radio change updates one student's status through the counter, which
 * reports totals back through onCountsChanged. Submitting returns the built attendance parameters
 * and the latest counts to the calling activity with RESULT_OK.
 */
package com.quanodex.platform.work.frg.miniclass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import rx.Observable;

import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.entity.MiniClassStudentAttendent;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.view.minicourse.MiniClassAttendanceView;

import java.util.ArrayList;
import java.util.List;

public class MiniClassCourseAttendanceFragment extends LazyLoadingFragment<MiniClassAttendanceView> implements MiniClassAttendanceCounter.CountListener {

	private MiniClassAttendanceCounter attendancePresenter;

	/**
	 * Read from the "attendance" extra; getObservable calls course.getMiniClassCourseId(), so
	 * loading needs this extra present.
	 */
	public MiniClassCourse course;

	/**
	 * Seeded from the course's stored counts when data is bound, replaced on every counter update,
	 * and returned as "num_result".
	 */
	private AttendanceCounts attendanceCount;

	/**
	 * When true, the list is bound read-only and no radio or submit listeners are attached.
	 */
	private boolean checkOnly;

	private DataLoader<List<MiniClassStudentAttendent>> attendanceLoader;

	@Override
	protected Class getVuClass() {
		return MiniClassAttendanceView.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			if (intent.hasExtra("attendance")) {

				course = (MiniClassCourse) intent.getParcelableExtra("attendance");
			}

			if (intent.hasExtra("miniclasscoursecheck")) {
				// A missing extra leaves checkOnly false, so the page is editable by default.
				checkOnly = intent.getBooleanExtra("miniclasscoursecheck", false);
			}
		}


	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		this.vu.getTitleBarCallback().setBackBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		this.vu.getTitleBarCallback().setTitle(R.string.mini_class_attendance);

		attendancePresenter = new MiniClassAttendanceCounter();
		attendancePresenter.setCountListener(this);

		attendanceLoader = new DataLoader.DataLoaderBuilder<List<MiniClassStudentAttendent>>()
				.setContext(context)
				.setListView(vu.attendanceList)
				.setCallback(loadCallback)
				.setRequestProvider(new RequestProvider<List<MiniClassStudentAttendent>>() {
					@Override
					public Observable<List<MiniClassStudentAttendent>> getObservable() {
						// Fetches the course's attendance for the session token, with the fixed
						// arguments 0 and 999.
						return WorkService.getInstance().listMiniClassAttendance(UserSession.getInstance().getToken(),
								course.getMiniClassCourseId(), 0, 999);
					}
				}).build(this);

	}

	@Override
	protected boolean onLazyLoad() {
		// Loads the students' attendance the first time the page is shown.
		attendanceLoader.load();
		// Returns whatever the base class returns after starting the load.
		return super.onLazyLoad();
	}

	private void bindAttendances(List<MiniClassStudentAttendent> r) {
		// The counter takes the list before setListData passes that same counter to the view as
		// its data.
		attendancePresenter.setAttendents(r);

		vu.initStatViews();

		if (course != null) {
			// 绑定课程
			vu.bindCourse(course);

			// These stored totals stay in use until the first onCountsChanged call; with no
			// course, attendanceCount stays null until then.
			attendanceCount = new AttendanceCounts(course.getCompleteClassPeopleNum(), course.getLateClassPeopleNum(),
					course.getLeaveClassPeopleNum(), course.getAbsentClassPeopleNum());
		}

		vu.setListData(attendancePresenter, checkOnly);

		// 单选框切换监听
		if (!checkOnly) {

			// The adapter listener is set only after setListData, and only on editable pages.
			vu.attendanceAdapter.setCheckedChangeListener(checkedChangeListener);

			// 提交监听
			vu.setBtn_infoClickListener(submitListener);
		}
	}


	@Override
	public void onDestroy() {
		TaskUtils.destroy(attendanceLoader);
		super.onDestroy();
	}

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each radio group carries its student record in its tag, and the counter turns
			// checkedId into that student's status.
			MiniClassStudentAttendent dataTag = (MiniClassStudentAttendent) group.getTag();
			attendancePresenter.updateStatusFromRadio(dataTag, checkedId);
		}
	};

	private View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// The cast makes putExtra take the Serializable overload, so buildAttendanceParams
			// must return an ArrayList at runtime or this throws ClassCastException.
			intent.putExtra("attendance_result", (ArrayList) attendancePresenter.buildAttendanceParams());
			// May be null if no course was given and no count has changed yet.
			intent.putExtra("num_result", attendanceCount);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	};

	private DataLoader.LoadCallback<List<MiniClassStudentAttendent>> loadCallback = new DataLoader.LoadCallback<List<MiniClassStudentAttendent>>() {
		@Override
		public void onLoadMore(List<MiniClassStudentAttendent> cache) {
			// bindCache has an empty body, so cached lists are not shown and only onRefresh data
			// reaches bindAttendances.
			bindCache(cache);
		}

		@Override
		public void onRefresh(List<MiniClassStudentAttendent> remote) {
			bindRemote(remote);
		}

		public void bindCache(List<MiniClassStudentAttendent> cache) {

		}

		public void bindRemote(List<MiniClassStudentAttendent> remote) {
			bindAttendances(remote);
		}
	};

	@Override
	public void onCountsChanged(int completeCount, int lateCount, int leaveCount, int absenceCount) {
		// Shows the new totals first, then keeps them so submit returns the same numbers that are
		// on screen.
		vu.showStats(completeCount,
				lateCount,
				leaveCount,
				absenceCount);
		attendanceCount = new AttendanceCounts(completeCount,
				lateCount,
				leaveCount,
				absenceCount);
	}
}
