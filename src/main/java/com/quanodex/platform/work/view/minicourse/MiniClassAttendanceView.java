/*
 * Builds the mini-class attendance screen on top of LoadingStubView. The loading stub is filled
 * with the attendance layout and its pull-to-refresh list, and the title stub gets a title bar
 * plus a hidden right-aligned button. Six count badges are inflated from their own stubs. Callers
 * fill the badges from a MiniClassCourse with bindCourse, later refresh four of the counts with
 * showStats, and pass a MiniClassAttendanceCounter to setListData to build the list adapter. The
 * stub callbacks assign the list and the button, and initStatViews assigns the badges, so each
 * must run before the methods that use those fields.
 */
package com.quanodex.platform.work.view.minicourse;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.frg.miniclass.MiniClassAttendanceAdapter;
import com.quanodex.platform.work.frg.miniclass.MiniClassAttendanceCounter;
import com.quanodex.platform.work.inter.SubscriberFormHost;
import com.quanodex.platform.work.mvp.LoadingStubView;
import com.quanodex.platform.work.widget.ItemBadgeHolder;

public class MiniClassAttendanceView extends LoadingStubView
{

	/**
	 * 签到列表
	 */
	public PullToRefreshListView attendanceList;
	/**
	 * Replaced by a new adapter on every setListData call.
	 */
	public MiniClassAttendanceAdapter attendanceAdapter;
	/**
	 * 头部信息
	 */
	private Button infoButton;

	@Override
	protected void onLoadingViewReady(ViewStub viewStub)
	{
		// The layout must be set before inflate; the list is then found through rootView under
		// lv_attendance.
		viewStub.setLayoutResource(R.layout.mini_class_attendance_layout);
		viewStub.inflate();
		attendanceList = (PullToRefreshListView) rootView.findViewById(R.id.lv_attendance);
	}

	@Override
	protected void inflateTitleBar(ViewStub viewStub)
	{
		viewStub.setLayoutResource(R.layout.title_bar);
		View view = viewStub.inflate();
		// The button is built in code and appended to the inflated title bar; its rule-based
		// params expect the title bar root to be a RelativeLayout, which places it at the right
		// edge, centred vertically.
		infoButton = new Button(rootView.getContext());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		infoButton.setLayoutParams(lp);
		infoButton.setText(R.string.comfrime);
		// Opaque white text; setTextSize with a bare number is read in sp.
		infoButton.setTextColor(0xffffffff);
		infoButton.setBackgroundDrawable(null);
		infoButton.setTextSize(20);
		((ViewGroup) view).addView(infoButton);
		// Stays hidden until setBtn_infoClickListener attaches a listener and shows it.
		infoButton.setVisibility(View.GONE);
	}

	private ItemBadgeHolder totalView;
	private ItemBadgeHolder completeView;
	private ItemBadgeHolder lateView;
	private ItemBadgeHolder leaveView;
	private ItemBadgeHolder chargedView;
	private ItemBadgeHolder absentView;

	private ViewStub statStub;

	public void initStatViews()
	{
		// Each stub is looked up, given the shared grid item layout and inflated; statStub only
		// holds the current stub. Call this once, after onLoadingViewReady has inflated the layout
		// that holds these stubs.
		statStub = (ViewStub) rootView.findViewById(R.id.vs_total);
		statStub.setLayoutResource(R.layout.real_student_grid_item);
		totalView = new ItemBadgeHolder(statStub.inflate()); // 所有

		statStub = (ViewStub) rootView.findViewById(R.id.vs_complete);
		statStub.setLayoutResource(R.layout.real_student_grid_item);
		completeView = new ItemBadgeHolder(statStub.inflate()); // 出勤

		statStub = (ViewStub) rootView.findViewById(R.id.vs_Leave);
		statStub.setLayoutResource(R.layout.real_student_grid_item);
		leaveView = new ItemBadgeHolder(statStub.inflate()); // 请假

		statStub = (ViewStub) rootView.findViewById(R.id.vs_Absent);
		statStub.setLayoutResource(R.layout.real_student_grid_item);
		absentView = new ItemBadgeHolder(statStub.inflate()); // 缺席

		statStub = (ViewStub) rootView.findViewById(R.id.vs_charged);
		statStub.setLayoutResource(R.layout.real_student_grid_item);
		chargedView = new ItemBadgeHolder(statStub.inflate()); // 扣费

		statStub = (ViewStub) rootView.findViewById(R.id.vs_late);
		statStub.setLayoutResource(R.layout.real_student_grid_item);
		lateView = new ItemBadgeHolder(statStub.inflate()); // 迟到

	}

	/**
	 * Sets both the label and the count of every badge, while showStats changes counts only, so
	 * this must run first to give the badges their labels; it needs initStatViews to have run.
	 */
	public void bindCourse(MiniClassCourse course)
	{
		// 总数
		totalView.setIconText(R.string.ying);
		totalView.setCount(String.valueOf(course.getAttendanceCount()));

		completeView.setCount(String.valueOf(course.getCompleteClassPeopleNum()));
		completeView.setIconText(R.string.shang);

		leaveView.setCount(String.valueOf(course.getLeaveClassPeopleNum()));
		leaveView.setIconText(R.string.jia);

		absentView.setCount(String.valueOf(course.getAbsentClassPeopleNum()));
		absentView.setIconText(R.string.que);

		lateView.setCount(String.valueOf(course.getLateClassPeopleNum()));
		lateView.setIconText(R.string.chi);

		chargedView.setCount(String.valueOf(course.getDeductionCount()));
		chargedView.setIconText(R.string.kou);
	}

	/**
	 * Refreshes only the four attendance-state counts; the total and charged badges keep the
	 * values from bindCourse. The parameters come in the order complete, late, leave, absent,
	 * which is not the order of the setter calls.
	 */
	public void showStats(int completeCount, int lateCount, int leaveCount, int absentCount)
	{
		completeView.setCount(String.valueOf(completeCount));
		leaveView.setCount(String.valueOf(leaveCount));
		absentView.setCount(String.valueOf(absentCount));
		lateView.setCount(String.valueOf(lateCount));
	}

	private SubscriberFormHost.TitleBarCallback titleBarCallback = new SubscriberFormHost.TitleBarCallback()
	{

		@Override
		public void setBackBtnClickListener(View.OnClickListener listener)
		{
			// Finds the back view in the title bar that inflateTitleBar inflated, so this callback
			// works only after that stub has been filled.
			TextView backBtn = (TextView) rootView.findViewById(R.id.tv_back);
			backBtn.setText(R.string.back);
			Drawable btnDrawable = rootView.getResources().getDrawable(R.drawable.backward);
			// setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
			// minimum width and height.
			btnDrawable.setBounds(0, 0, btnDrawable.getMinimumWidth(), btnDrawable.getMinimumHeight());
			backBtn.setCompoundDrawables(btnDrawable, null, null, null);
			backBtn.setOnClickListener(listener);
		}

		@Override
		public void setTitle(int textid)
		{
			TextView tv = (TextView) rootView.findViewById(R.id.tv_title);
			tv.setText(textid);
		}

	};


	/**
	 * Returns the same callback instance on every call; it looks up its views through rootView
	 * each time it is invoked.
	 */
	public SubscriberFormHost.TitleBarCallback getTitleBarCallback()
	{
		return titleBarCallback;
	}

	/**
	 * 设置确认按钮的监听事件，并显示
	 */
	public void setBtn_infoClickListener(View.OnClickListener listener)
	{
		infoButton.setVisibility(View.VISIBLE);
		infoButton.setOnClickListener(listener);
	}

	public void setListData(MiniClassAttendanceCounter counter, boolean readOnly)
	{
		// A new adapter built from the counter replaces any previous one, with readOnly passed
		// straight through.
		attendanceAdapter = new MiniClassAttendanceAdapter(readOnly , counter);
		attendanceList.setAdapter(attendanceAdapter);
	}
}
