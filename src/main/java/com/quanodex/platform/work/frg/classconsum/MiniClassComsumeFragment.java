/*
 * Lists mini-class course consumption records by month, using the same pattern as the one-to-one
 * list. onResume fetches the current month, and each load-more request moves currentMonth back one
 * month and adds that month's results through addWeekConsumes. consumeLoader holds a single
 * LoadingSubscriber and replaces it on each load. A static loaded flag, set on the first result
 * and reset in onDestroy, stops onResume from loading again.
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
import com.quanodex.platform.work.entity.MiniClassConsumes;
import com.quanodex.platform.work.inter.ActivityToolbar;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BasePresenterFragment;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.view.consume.LoadMoreStickyListHeadersListView;
import com.quanodex.platform.work.view.consume.ClassConsumeView2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;


public class MiniClassComsumeFragment extends BasePresenterFragment<ClassConsumeView2> {
	private static final String TAG = ClassComsumeOneToOneFragment.class.getName();

	/**
	 * monthFormat gives the yyyy-MM key for requests, and monthTitleFormat gives the header shown
	 * above each month's entries.
	 */
	public static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

	public static final SimpleDateFormat monthTitleFormat = new SimpleDateFormat("yyyy年MM月");

	private Date currentDate;

	/**
	 * Oldest month requested so far; load-more always moves it one month back.
	 */
	private String currentMonth;

	private boolean needsRefresh = true;

	/**
	 * Static and separate from the one-to-one fragment's flag; it is set only when a result
	 * reaches the view.
	 */
	public static boolean loaded = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		vu.setLoadMoreListener(new LoadMoreStickyListHeadersListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The load-more indicator is shown before the guard, even when a request is
				// already running.
				vu.showLoadMore();
				if (!vu.isLoadingMore()) {
					vu.setLoadingMore(true);

					try {

						Calendar instance = DateUtils2.parseCalendar(currentMonth);

						// Calendar normalizes month -1, so stepping back from January gives
						// December of the previous year.
						instance.set(Calendar.MONTH, instance.get(Calendar.MONTH) - 1);

						currentMonth = monthFormat.format(instance.getTime());

						// The trailing true only makes objects.length 3, which tells load to hide
						// the indicator when the result arrives.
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

		// With needsRefresh fixed at true this means !loaded, so the current month is fetched
		// until some result arrives.
		if (needsRefresh ^ loaded) {

			currentDate = new Date();

			currentMonth = ThreadLocalDateUtil.formatYearMonth(currentDate);

			consumeLoader.load(currentMonth, monthTitleFormat.format(currentDate));
		}
	}

	/**
	 * Argument order is objects[0], the month key, objects[1], the header text, and an optional
	 * third one for load-more calls.
	 */
	private ActivityToolbar.LifecycleCallback<List<MiniClassConsumes>> consumeLoader = new ActivityToolbar.LifecycleCallback<List<MiniClassConsumes>>() {

		LoadingSubscriber subscriber;

		@Override
		public void load(final Object... objects) {
			if (subscriber != null) {
				// The old subscriber's onDestroy runs before a new request starts, so only the
				// latest subscriber is kept.
				subscriber.onDestroy();
			}

			subscriber = new LoadingSubscriber() {
				public void handleResult(List<MiniClassConsumes> result) {
					super.onNext(result);
					// If the activity or fragment is inactive, the result is dropped before any
					// view call, and loaded is not set.
					if (LifecycleUtil.isAnyInactive(getActivity(), MiniClassComsumeFragment.this)) {
						return;
					}
					vu.addWeekConsumes((String) objects[1], result);
					// Only load-more requests carry three arguments, so only they hide the
					// indicator.
					if (objects.length == 3) {
						vu.hideLoadMore();
					}
					loaded = true;
				}

				@Override
				public void onNext(Object result) {
					handleResult((List<MiniClassConsumes>) result);
				}
			};

			RequestManager2.getInstance().request(getContext(), subscriber, new RequestProvider<List<MiniClassConsumes>>() {
				@Override
				public Observable<List<MiniClassConsumes>> getObservable() {
					// Unlike the one-to-one request, this one sends only the session token and the
					// month key.
					return WorkService.getInstance().listMiniClassConsumes(UserSession.getInstance().getToken(), (String) objects[0]);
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
		// Clears the shared static flag so a later instance fetches the current month again.
		loaded = false;
		TaskUtils.destroy(consumeLoader);
		super.onDestroy();
	}

	@Override
	protected Class<ClassConsumeView2> getVuClass() {
		return ClassConsumeView2.class;
	}
}
