/*
 * Builds the mini-class deduction screen: the loading stub gets the deduction layout and its
 * pull-to-refresh list, the title stub gets a plain title bar, and six badges show course counts.
 * setListData adds a footer row, builds an AttendanceListAdapter over a DeductionSelector and
 * enables or disables the select-all box. It also records how far the rows overflow the list, and
 * setDeductionBtnClickListener and setCancelButton later use that figure to size the footer. Those
 * two methods read footerView and footerOffset, so they must be called after setListData, and the
 * badge methods must be called after initStatViews.
 */
package com.quanodex.platform.work.view.minicourse;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.entity.PriorityMenuList;
import com.quanodex.platform.work.frg.miniclass.AttendanceListAdapter;
import com.quanodex.platform.work.frg.miniclass.DeductionSelector;
import com.quanodex.platform.work.inter.SubscriberFormHost;
import com.quanodex.platform.work.mvp.LoadingStubView;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.widget.ItemBadgeHolder;

public class MiniClassDeductionView extends LoadingStubView
{

	/**
	 * 签到列表
	 */
	public PullToRefreshListView deductionList;
	public AttendanceListAdapter deductionAdapter;
	/**
	 * The only badge that setChargedCount refreshes.
	 */
	public ItemBadgeHolder chargedView;

	@Override
	protected void onLoadingViewReady(ViewStub viewStub)
	{
		viewStub.setLayoutResource(R.layout.mini_class_deduction_layout);
		viewStub.inflate();
		// Uses the same lv_attendance id as the attendance screen, found in the deduction layout
		// just inflated.
		deductionList = (PullToRefreshListView) rootView.findViewById(R.id.lv_attendance);
	}
	@Override
	protected void inflateTitleBar(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.title_bar);
		// Unlike the attendance screen, no extra button is added to this title bar.
		viewStub.inflate();
	}

	private SubscriberFormHost.TitleBarCallback titleBarCallback = new SubscriberFormHost.TitleBarCallback() {

		@Override
		public void setBackBtnClickListener(View.OnClickListener listener) {
			TextView backBtn = (TextView) rootView.findViewById(R.id.tv_back);
			backBtn.setText(R.string.back);
			Drawable btnDrawable = rootView.getResources().getDrawable(R.drawable.backward);
			// setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum
			// width and height.
			btnDrawable.setBounds(0, 0, btnDrawable.getMinimumWidth(), btnDrawable.getMinimumHeight());
			backBtn.setCompoundDrawables(btnDrawable, null, null, null);
			backBtn.setOnClickListener(listener);
		}

		@Override
		public void setTitle(int textid) {
			TextView tv = (TextView) rootView.findViewById(R.id.tv_title);
			tv.setText(textid);
		}

	};


	public SubscriberFormHost.TitleBarCallback getTitleBarCallback()
	{
		return titleBarCallback;
	}

	private ItemBadgeHolder totalView;
	private ItemBadgeHolder completeView;
	private ItemBadgeHolder lateView;
	private ItemBadgeHolder leaveView;
	private ItemBadgeHolder absentView;

	private ViewStub statStub;

	/**
	 * Call once, after onLoadingViewReady has inflated the layout that holds these stubs.
	 */
	public void initStatViews()
	{
		statStub = (ViewStub) rootView.findViewById(R.id.vs_total);
		statStub.setLayoutResource(R.layout.real_student_grid_item);
		totalView = new ItemBadgeHolder(statStub.inflate());//所有

		statStub = (ViewStub) rootView.findViewById(R.id.vs_complete);
		statStub.setLayoutResource(R.layout.real_student_grid_item);
		completeView = new ItemBadgeHolder(statStub.inflate());//出勤

		statStub = (ViewStub) rootView.findViewById(R.id.vs_Leave);
		statStub.setLayoutResource(R.layout.real_student_grid_item);
		leaveView = new ItemBadgeHolder(statStub.inflate());//请假

		statStub = (ViewStub) rootView.findViewById(R.id.vs_Absent);
		statStub.setLayoutResource(R.layout.real_student_grid_item);
		absentView = new ItemBadgeHolder(statStub.inflate());//缺席

		statStub = (ViewStub) rootView.findViewById(R.id.vs_charged);
		statStub.setLayoutResource(R.layout.real_student_grid_item);
		chargedView = new ItemBadgeHolder(statStub.inflate());//扣费

		statStub = (ViewStub) rootView.findViewById(R.id.vs_late);
		statStub.setLayoutResource(R.layout.real_student_grid_item);
		lateView = new ItemBadgeHolder(statStub.inflate());//迟到

	}

	/**
	 * Set in setListData and read by the footer-sizing methods.
	 */
	private View footerView;
	private int footerOffset;
	/**
	 * footerOffset is rows × 50dp minus (list height − 35dp), in pixels from dpToPx. For example,
	 * at one pixel per dp, 10 rows in a 400-pixel list give 500 − 365 = 135, which is overflow.
	 * Two rows give 100 − 365 = −265, which is empty space below the rows. Before the list has
	 * been laid out, getHeight returns 0, so the offset is rows × 50 + 35 and always positive.
	 */
	public void setListData(DeductionSelector deductionSelector,boolean readOnly) {
		footerView = LayoutInflater.from(rootView.getContext())
				.inflate(R.layout.mini_class_deduction_footer, deductionList, false);

		// 列表内容高度超出可视区域的部分，用于决定底部栏的高度
		footerOffset = deductionSelector.getAttendents().size() * AppUtils.dpToPx(rootView.getContext(),50) -
				(deductionList.getHeight() - AppUtils.dpToPx(rootView.getContext(),35));

		// The footer starts 60dp tall, and the button methods may make it taller; it uses
		// AbsListView params because it becomes a ListView row.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(rootView.getContext(),60));
		footerView.setLayoutParams(lp);
		// The footer is added before the adapter is set, because older ListView versions accept
		// footers only before setAdapter.
		deductionList.getRefreshableView().
				addFooterView(footerView);

		deductionAdapter = new AttendanceListAdapter(rootView.getContext(),deductionSelector,readOnly);
		deductionList.setAdapter(deductionAdapter);

		chooseAllBox = (CheckBox) rootView.findViewById(R.id.tv_choose_all);
		// Select-all is enabled only when the adapter is created with readOnly false, so the flag
		// means the opposite for the two widgets.
		chooseAllBox.setEnabled(!readOnly);
	}

	/**
	 * Assigned in setListData, or lazily by setChooseAllListener or resetChooseAll if one of them
	 * runs first.
	 */
	private CheckBox chooseAllBox;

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

		chargedView.setCount(String.valueOf(course.getDeductionCount()));
		chargedView.setIconText(R.string.kou);

		lateView.setCount(String.valueOf(course.getLateClassPeopleNum()));
		lateView.setIconText(R.string.chi);

	}

	/**
	 * The parameters come in the order complete, late, leave, absent, which is not the order of
	 * the setter calls.
	 */
	public void showStats(int complete,int late,int leave,int absent){
		completeView.setCount(String.valueOf(complete));
		leaveView.setCount(String.valueOf(leave));
		absentView.setCount(String.valueOf(absent));
		lateView.setCount(String.valueOf(late));
	}

	public void setDeductionBtnClickListener(View.OnClickListener l){
		// The footer height becomes the larger of 60dp and −footerOffset. An offset of 135 gives
		// 60, while −265 gives 265, so on a short list the footer stretches across the empty space
		// below the rows.
		if (footerOffset > -AppUtils.dpToPx(rootView.getContext(),60)) {
			footerView.getLayoutParams().height = AppUtils.dpToPx(rootView.getContext(),60);
		}else{
			footerView.getLayoutParams().height = -footerOffset;
		}
		Button btn = (Button) footerView.findViewById(R.id.coursedetails_btn);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(l);
	}


	/**
	 * Acts only when the session role code is non-null and contains the cancel-mini-class-cost
	 * key; otherwise the call does nothing.
	 */
	public void setCancelButton(View.OnClickListener l,int visibility) {
		if(UserSession.getInstance().getRoleCode() != null &&
				UserSession.getInstance().getRoleCode().contains(PriorityMenuList.btnCancelMiniClassCostApp.key)){
			Button btn = (Button) footerView.findViewById(R.id.cancel_action);
			btn.setVisibility(visibility);
			if (visibility == View.VISIBLE) {
				// Same sizing rule as setDeductionBtnClickListener but with a 110dp minimum; if
				// both run, the height set last wins.
				if (footerOffset > -AppUtils.dpToPx(rootView.getContext(),110)) {
					footerView.getLayoutParams().height = AppUtils.dpToPx(rootView.getContext(),110);
				}else{
					footerView.getLayoutParams().height = -footerOffset;
				}
				btn.setOnClickListener(l);
			}
		}
	}


	public void setChooseAllListener(CompoundButton.OnCheckedChangeListener l) {
		// The lazy lookup lets a listener be attached before setListData has run.
		if (chooseAllBox == null) {
			chooseAllBox = (CheckBox) rootView.findViewById(R.id.tv_choose_all);
		}
		chooseAllBox.setOnCheckedChangeListener(l);
	}

	public void resetChooseAll() {
		if (chooseAllBox == null) {
			chooseAllBox = (CheckBox) rootView.findViewById(R.id.tv_choose_all);
		}
		// If the box was checked, unchecking it also fires any listener set by
		// setChooseAllListener.
		chooseAllBox.setChecked(false);
	}

	/**
	 * Changes only the charged badge, which initStatViews must already have created.
	 */
	public void setChargedCount(int count) {
		chargedView.setCount(String.valueOf(count));
	}
}
