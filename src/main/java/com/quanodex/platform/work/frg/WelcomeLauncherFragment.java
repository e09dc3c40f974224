/*
 * Shows a launch splash while an optional auto-login runs, then opens the main screen or the login
 * screen. A background thread waits on one lock twice: up to 2000 ms for the jump button, then,
 * unless the ready flag is already set, up to 2500 ms for login to succeed or fail. It then opens
 * MainActivity if AuthState holds a request, and LoginActivity otherwise. If auto-login finishes
 * after 1 s, the screen leaves at about 2 s; with no answer, it leaves after about 4.5 s.
 */
package com.quanodex.platform.work.frg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.prileria.android.auth.AuthFailureException;
import com.prileria.android.auth.AuthState;
import com.prileria.android.auth.AuthenticateManager;
import com.prileria.android.auth.AuthorizedEvent;
import com.prileria.android.event.Event;
import com.prileria.android.event.FilteredListener;
import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.LoginActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.core.ManagerPermissions;
import com.quanodex.platform.work.core.Prefs;
import com.quanodex.platform.work.utils.UserSession;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WelcomeLauncherFragment extends Fragment {

	/**
	 * Created before the listeners and checkLogin run, because signalReady may be called
	 * synchronously from checkLogin.
	 */
	private Lock lock;
	private Condition readyCondition;
	private Condition jumpCondition;
	/**
	 * Written under the lock so the thread can skip the second wait when readiness came before it
	 * waited, since a signal with no waiter is not kept.
	 */
	private boolean splashDone = false;
	private long readyWaitMillis = 2500;
	private long jumpWaitMillis = 2000;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.a_welcome_launcher, container, false);
		ImageView splash = (ImageView)rootView.findViewById(R.id.institution_icon);
		loadSplashImage(splash);

		// 跳转按钮
		rootView.findViewById(R.id.jump).setVisibility(View.GONE);
		// The button stays hidden until the delayed splash task shows it. A click stops
		// authentication and wakes both waits, so navigation follows at once and depends on what
		// AuthState holds.
		rootView.findViewById(R.id.jump).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AuthenticateManager.getManager().stop();
				signalReady();
				signalJump();
			}
		});

		lock = new ReentrantLock();
		readyCondition = lock.newCondition();
		jumpCondition = lock.newCondition();

		AuthenticateManager.getManager().postEvent(configListener);
		AuthenticateManager.getManager().postEvent(loginListener);
		checkLogin();

		return rootView;
	}
	
	private void loadSplashImage(final ImageView imageView) {
		// After 700 ms this reveals the jump button if the view still exists, then shows the
		// stored splash picture, or the default drawable with a one-second fade when none is
		// stored.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				String splashUrl = Prefs.getInstance().getInstitutionPic();
				if (getView() != null) {
					getView().findViewById(R.id.jump).setVisibility(View.VISIBLE);
				}
				if (StringUtil.isEmpty(splashUrl)) {
					AlphaAnimation aa = new AlphaAnimation(0, 1);
					aa.setDuration(1000);
					imageView.setImageResource(R.drawable.welcome_default);
					imageView.setAnimation(aa);
				} else {
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.displayer(new FadeInBitmapDisplayer(1000))
							.showImageOnFail(R.drawable.welcome_default)
							.cacheOnDisk(true)
							.build();
					// The stored path is appended to the upload base URL; a failed load falls back
					// to the default drawable.
					ImageLoader.getInstance().displayImage(WorkService.getUploadUrl().concat(splashUrl), imageView, options);
				}
			}
		}, 700);
	}

	private void checkLogin() {
		Prefs prefs = Prefs.getInstance();
		// Without auto-login there is nothing to wait for, so readiness is set before the thread
		// starts.
		if (prefs.isAutoLogin()) {
			AuthenticateManager.getManager().dispatch(new ManagerPermissions(prefs.getUsername(), prefs.getPassword()), getContext().getApplicationContext());
		} else {
			signalReady();
		}
		startWaitThread();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void signalReady() {
		lock.lock();
		try {
			splashDone = true;
			readyCondition.signalAll();
		} finally {
			lock.unlock();
		}
	}

	protected void signalJump() {
		lock.lock();
		try {
			jumpCondition.signalAll();
		} finally {
			lock.unlock();
		}
	}

	private FilteredListener<AuthorizedEvent> configListener = new FilteredListener<AuthorizedEvent>() {
		@Override
		protected void handleEvent(AuthorizedEvent eve) {
			onAuthorized(eve);
		}

		protected void onAuthorized(AuthorizedEvent eve) {
			// Both listeners are removed on the first result. If the screen is inactive, readiness
			// is not signalled and the thread times out instead.
			AuthenticateManager.getManager().removeEvent(this);
			AuthenticateManager.getManager().removeEvent(loginListener);
			if (LifecycleUtil.isActivityInactive(getActivity()) || LifecycleUtil.isFragmentInactive(WelcomeLauncherFragment.this)) {
				return;
			}
			UserSession.reset();
			Prefs.getInstance().setLastDeliverTarget("");
			signalReady();
		}
	};

	private FilteredListener<AuthFailureException> loginListener = new FilteredListener<AuthFailureException>() {
		@Override
		protected void handleEvent(AuthFailureException eve) {
			onAuthFailed(eve);
		}

		@SuppressWarnings("unused")
		protected void onAuthFailed(AuthFailureException eve) {
			AuthenticateManager.getManager().removeEvent(this);
			AuthenticateManager.getManager().removeEvent(configListener);
			signalReady();
		}
	};

	private Thread launchThread;

	private void startWaitThread() {
		// Interrupting an earlier live thread ends its current wait early.
		if (launchThread != null && launchThread.isAlive() && !launchThread.isInterrupted()) {
			launchThread.interrupt();
		}
		launchThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					lock.lock();
					jumpCondition.await(jumpWaitMillis, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
				} finally {
					lock.unlock();
				}
				// An interruption is swallowed, and the thread moves straight on.
				try {
					lock.lock();
					if (!splashDone)
						readyCondition.await(readyWaitMillis, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
				} finally {
					lock.unlock();
				}
				// Navigation runs on the UI thread and only while the activity and fragment are
				// active. Listeners are removed and authentication stopped first.
				if (!LifecycleUtil.isAnyInactive(getActivity(), WelcomeLauncherFragment.this)) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AuthenticateManager.getManager().removeEvent(configListener);
							AuthenticateManager.getManager().removeEvent(loginListener);
							AuthenticateManager.getManager().stop();
							if (AuthState.getInstance().hasRequest()) {
								openMain();
							} else {
								openLogin();
							}
						}
					});
				}
			}
		});
		launchThread.start();
	}

	@SuppressLint("InlinedApi")
	private void openMain() {
		Intent intent = new Intent(getActivity(), MainActivity.class);
		// CLEAR_TASK exists from API 11 and works together with NEW_TASK; the pair replaces the
		// task, so the welcome screen is not left behind.
		if (Build.VERSION.SDK_INT > 10) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@SuppressLint("InlinedApi")
	private void openLogin() {
		// Uses the same flags as openMain.
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		if (Build.VERSION.SDK_INT > 10) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
