/*
 * A container fragment that picks one child list fragment from the host activity's "courseType"
 * intent extra, sets the title bar text to match, and adds that child to the empty content area
 * through the child fragment manager. The child is set up on resume and on schedule refreshes that
 * arrive while the page is visible, and the needsLoad/loaded pair lets the setup run only once.
 * The back button in the title bar finishes the host activity.
 */
package com.quanodex.platform.work.frg.classconsum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.ScheduleListener;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.view.consume.ConsumeTitleBarView;

public class ClassComsumeFragment extends BaseBannerOnePagePresenterFragment<ConsumeTitleBarView> implements ScheduleListener {


	public static enum ConsumeCourseType {
		ONTOONE, MINICLASS
	};

	private FragmentManager childFragmentManager;

	private Fragment[] fragments;

	private ConsumeCourseType courseType;

	private boolean needsLoad = true;

	private boolean loaded;

	public static final String courseFragmentName = "com.quanodex.platform.work.frg.CourseFragment";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		vu.setCtb_btn_backClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		showCourseFragment(false);
	}

	@Override
	protected Class<ConsumeTitleBarView> getVuClass() {
		return ConsumeTitleBarView.class;
	}

	private void showCourseFragment(boolean beforeShown) {
		// needsLoad is never changed here, so the XOR reduces to !loaded: true ^ false adds the
		// child the first time, and true ^ true skips every later resume or refresh.
		if (needsLoad ^ loaded) {
			childFragmentManager = getChildFragmentManager();
			fragments = new Fragment[2];

			// Without the extra, the page falls back to the one-to-one list.
			if (getActivity().getIntent().hasExtra("courseType")) {
				courseType = (ConsumeCourseType) getActivity().getIntent().getSerializableExtra("courseType");
			} else {
				courseType = ConsumeCourseType.ONTOONE;
			}

			if (courseType == ConsumeCourseType.ONTOONE) {
				fragments[0] = new ClassComsumeOneToOneFragment();
				vu.setTitle("一对一课消");
			} else if (courseType == ConsumeCourseType.MINICLASS) {
				vu.setTitle("小班课消");
				fragments[0] = new MiniClassComsumeFragment();
			}

			// The child goes into R.id.emptyContent, and loaded is set only after the commit, so
			// the next call does nothing.
			childFragmentManager.beginTransaction().add(R.id.emptyContent, fragments[0]).show(fragments[0]).commit();
			loaded = true;
		}
	}

	@Override
	public void onScheduleRefresh(boolean isVisibleToUser) {
		// A refresh reported while hidden is ignored, and once the child has been added a visible
		// refresh changes nothing either.
		if (isVisibleToUser) {
			showCourseFragment(isVisibleToUser);
		}
	}

}
