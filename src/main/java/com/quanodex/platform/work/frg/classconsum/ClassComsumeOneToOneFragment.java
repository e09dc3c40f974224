/*
 * Lists one-to-one course consumption records in month sections of a sticky-header list. On resume
 * it asks the server for the current month, and each load-more request steps currentMonth back one
 * month and appends that month as a new section. consumeLoader keeps one LoadingSubscriber at a
 * time. The static loaded flag is set when a result arrives and cleared in onDestroy, and it stops
 * onResume from reloading.
 */
package com.quanodex.platform.work.frg.classconsum;

import android.os.Bundle;

import rx.Observable;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.Logger;
import com.prileria.android.util.TaskUtils;
import com.prileria.android.util.ThreadLocalDateUtil;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.ClassComsume;
import com.quanodex.platform.work.inter.ActivityToolbar;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BasePresenterFragment;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.view.consume.LoadMoreStickyListHeadersListView;
import com.quanodex.platform.work.view.consume.ClassConsumeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;


public class ClassComsumeOneToOneFragment extends BasePresenterFragment<ClassConsumeView> {

	private static final String TAG = ClassComsumeOneToOneFragment.class.getName();

	/**
	 * monthFormat builds the yyyy-MM key sent to the server, and monthTitleFormat builds the
	 * section header text; both are static and shared by every instance.
	 */
	public static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

	public static final SimpleDateFormat monthTitleFormat = new SimpleDateFormat("yyyy年MM月");

	private Date currentDate;

	/**
	 * Holds the oldest month requested so far, in yyyy-MM form; only load-more moves it, and
	 * always backward.
	 */
	private String currentMonth;

	private boolean needsRefresh = true;

	/**
	 * Static, so it is shared by all instances of this class; the mini-class fragment has a
	 * separate flag of its own.
	 */
	public static boolean loaded = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		vu.setLoadMoreListener(new LoadMoreStickyListHeadersListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The footer is shown before the guard, so it appears even while a request is
				// already running.
				vu.showFooter();
				// The isLoadingMore guard keeps a second month request from starting while one is
				// in flight.
				if (!vu.isLoadingMore()) {
					vu.setLoadingMore(true);

					try {

						Calendar instance = DateUtils2.parseCalendar(currentMonth);

						// Calendar normalizes month -1, so a January key becomes December of the
						// previous year.
						instance.set(Calendar.MONTH, instance.get(Calendar.MONTH) - 1);

						currentMonth = monthFormat.format(instance.getTime());

						// Load-more passes a third argument, and only its presence matters: load
						// hides the footer when objects.length is 3.
						consumeLoader.load(currentMonth, monthTitleFormat.format(instance.getTime()), true);
					} catch (ParseException pe) {
						// do nothing
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug(TAG, "onResume");

		// needsRefresh never changes, so this loads the current month only while no result has
		// arrived since the last onDestroy reset the static flag.
		if (needsRefresh ^ loaded) {

			currentDate = new Date();

			currentMonth = ThreadLocalDateUtil.formatYearMonth(currentDate);

			consumeLoader.load(currentMonth, monthTitleFormat.format(currentDate));
		}
	}

	/**
	 * Arguments are objects[0], the month key sent to the server, objects[1], the section title,
	 * and an optional third one that marks a load-more call.
	 */
	private ActivityToolbar.LifecycleCallback<List<ClassComsume>> consumeLoader = new ActivityToolbar.LifecycleCallback<List<ClassComsume>>() {

		LoadingSubscriber<List<ClassComsume>> subscriber;

		@Override
		public void load(final Object... objects) {
			// The previous subscriber's onDestroy runs before the field is replaced, so only one
			// request's subscriber is held at a time.
			if (subscriber != null) {
				subscriber.onDestroy();
			}

			subscriber = new LoadingSubscriber() {
				public void handleResult(List<ClassComsume> result) {
					// The base LoadingSubscriber sees the result first, before the lifecycle check
					// can return early.
					super.onNext(result);
					// If the activity or this fragment is no longer active, the view is left
					// untouched and loaded stays unchanged.
					if (LifecycleUtil.isAnyInactive(getActivity(), ClassComsumeOneToOneFragment.this)) {
						return;
					}
					vu.addSection((String) objects[1], result);
					// Only load-more calls pass three arguments, so the first-month load leaves
					// the footer as it is.
					if (objects.length == 3) {
						vu.hideFooter();
					}
					loaded = true;
				}

				@Override
				public void onNext(Object result) {
					handleResult((List<ClassComsume>) result);
				}
			};

			RequestManager2.getInstance().request(getContext(), subscriber, new RequestProvider<List<ClassComsume>>() {
				@Override
				public Observable<List<ClassComsume>> getObservable() {
					// Requests the given month for the session user, with the course type fixed to
					// ONE_ON_ONE_COURSE.
					return WorkService.getInstance()
							.listClassConsumes(UserSession.getInstance().getToken(), UserSession.getInstance().getUserId(), (String) objects[0], "ONE_ON_ONE_COURSE");
				}
			});
		}

		@Override
		public void onDestroy() {
			TaskUtils.unsubscribe(subscriber);
			super.onDestroy();
		}

	};

	@Override
	public void onDestroy() {
		// Resetting the static flag lets the next instance load its first month on resume.
		loaded = false;
		TaskUtils.destroy(consumeLoader);
		super.onDestroy();
	}

	@Override
	protected Class<ClassConsumeView> getVuClass() {
		return ClassConsumeView.class;
	}

}
