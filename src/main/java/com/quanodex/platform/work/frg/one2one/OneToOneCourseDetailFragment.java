/*
 * Shows one one-to-one course's details and runs its attendance workflow: taking and uploading a
 * signed photo, submitting attendance hours, confirming, charging and resetting. The course id
 * comes from the launching intent or saved state, and a lazily triggered DataLoader fetches the
 * details. The loader's callback hands them to showCourseDetails, which fills the view and, for a
 * "priority" extra, calls applyPriority to attach the action buttons. Child screens are opened
 * through the host activity with request codes 0x40, 0x80, 0x100, 0x200 and 0x400. Their results
 * come back through the listener registered in onAttach, which updates realHours, the status, or
 * finishes with ResultType.UPDATE.
 */
package com.quanodex.platform.work.frg.one2one;

import okhttp3.MultipartBody;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import rx.Subscriber;
import rx.Subscription;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.TaskUtils;
import com.prileria.android.util.ThreadLocalDateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.ImagePathBuilder;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.CourseDetails;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.One2OneResponse;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.inter.ActivityResultListener;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.utils.DisplayConfig;
import com.quanodex.platform.work.utils.PriorityDispatcher;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.StringUtils;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.one2one.CourseDetailVu;
import com.quanodex.platform.work.widget.ConfirmCancelDialog;
import com.quanodex.platform.work.widget.LogoutDialog;
import com.quanodex.platform.work.widget.OneToOneMobileDialog;
import com.quanodex.platform.work.widget.PhotoWayDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OneToOneCourseDetailFragment extends LazyLoadingFragment<CourseDetailVu> implements EmptyActivity.KeyEventHandler {

	/**
	 * Intent extra key for the course id; it is also the key under which onSaveInstanceState
	 * stores the id.
	 */
	public static String COURSE_ID_KEY = "couse_id";
	public static String COURSE_DETAIL_KEY = "extra_coursedetail_key";


	/**
	 * SimpleDateFormat is not thread-safe, so each thread lazily gets its own "yyyy-MM-dd"
	 * instance through initialValue the first time it calls get().
	 */
	private static ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {

		@Override
		protected SimpleDateFormat initialValue() {
			return createDateFormat();
		}

		protected synchronized SimpleDateFormat createDateFormat() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};


	// 刷新标记,是否需要刷新
	private boolean needReload = true;
	// 课程编号
	private String courseId;

	/**
	 * Created on first use by previewClickListener and reused afterwards.
	 */
	private OneToOneMobileDialog mobileDialog;
	/**
	 * Created on first use by photoClickListener and reused, so repeated taps don't stack dialogs.
	 */
	private PhotoWayDialog attendanceDialog;
	/**
	 * Created by resetClickListener and dismissed by resetConfirmListener once the reset request
	 * has been sent.
	 */
	private ConfirmCancelDialog resetDialog;
	/**
	 * 加载课程状态
	 */
	private DataLoader<CourseDetails> courseDetailLoader;
	/**
	 * 保存实际课时
	 */
	private String realHours;

	/**
	 * 上传
	 */
	private Subscription uploadSubscription;
	/**
	 * 照片是否已经上传,有上传才允许提交考勤
	 */
	private boolean photoUploaded;

	/**
	 * Null until the first load reaches showCourseDetails; the click listeners that read it are
	 * attached only from showCourseDetails and applyPriority, after it is set.
	 */
	private CourseDetails courseDetails;


	/**
	 * Gets photo events from the view; onPhotoLoaded records whether a photo loaded, and
	 * auditClickListener uses that as the "photo uploaded" condition.
	 */
	private CourseDetailVu.PhotoCallback photoListener = new CourseDetailVu.PhotoCallback() {
		@Override
		public void onPhotoClick(Object path) {
			Intent intent = new Intent(getActivity(), EmptyActivity.class);
			// The target fragment is named by class string, and the course id lets that screen
			// find the course's photo.
			intent.putExtra("cls", "com.quanodex.platform.work.frg.PicRotateFragment");
			// 课程编号
			intent.putExtra(COURSE_ID_KEY, courseId);
			startActivity(intent);
		}

		@Override
		public void onPhotoLoaded(boolean success) {
			photoUploaded = success;
		}
	};

	/**
	 * Gates photo capture on the course having started, then offers album or camera through a
	 * dialog.
	 */
	private View.OnClickListener photoClickListener = new View.OnClickListener() {

		// Both choices start an EasyImage activity whose result comes back through the onAttach
		// listener into onPhotoActivityResult.
		private PhotoWayDialog.OnPhotoWayListener photoWayListener = new PhotoWayDialog.OnPhotoWayListener() {
			@Override
			public void onAlbumSelected() {
				pl.aprilapps.easyphotopicker.EasyImage.openChooser(getActivity(), "请选择照片!");
			}

			@Override
			public void onCameraSelected() {
				pl.aprilapps.easyphotopicker.EasyImage.openCamera(getActivity());
			}

		};

		@Override
		public void onClick(View v) {
			try {
				// Parses with the local "yyyy-MM-dd" formatter; a ParseException skips the time
				// check and the dialog still opens.
				Date courseDate = parseCourseDate(courseDetails.getCourseDate());
				Date nowDate = new Date();
				// 是否到了上课时间
				boolean courseOnGoing = DateUtils2.isBefore(courseDate, nowDate);

				if (!courseOnGoing) {
					Toast.makeText(getActivity(), "没到上课时间,不能考勤", Toast.LENGTH_SHORT).show();
					return;
				}

			} catch (ParseException ignore) {
			}
			if (attendanceDialog == null) {
				attendanceDialog = new PhotoWayDialog(getActivity(), photoWayListener);
			}
			if (!attendanceDialog.isShowing()) {
				attendanceDialog.show();
			}
		}
	};

	/**
	 * Opens the attendance screen with request 0x200; the onAttach listener reads "real_hours"
	 * from its result.
	 */
	private View.OnClickListener attendanceClickListener = new View.OnClickListener() {


		@Override
		public void onClick(View v) {
			try {
				// 如果没到上课时间,不能进行考勤
				if (DateUtils2.isBefore(new Date(),ThreadLocalDateUtil.parseIsoDate(courseDetails.getCourseDate()))) {
					Toast.makeText(getActivity(), "上课之前不可考勤", Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (ParseException ignore) {

			}
			final Intent intent = new Intent();
			intent.setClass(getActivity(), EmptyActivity.class);
			intent.putExtra("cls", OneToOneCourseDetailAttendanceFragment.class.getName());
			intent.putExtra(COURSE_ID_KEY, courseId);
			// Started through the activity rather than the fragment, so the result reaches the
			// host activity and its registered listener.
			getActivity().startActivityForResult(intent, 0x200);
		}
	};

	/**
	 * 考勤结果回调,
	 */
	LoadingSubscriber<One2OneResponse> auditCallback = new LoadingSubscriber<One2OneResponse>() {
		@Override
		public void onNext(One2OneResponse o) {
			handleAuditResponse(o);
		}

		// super.onNext runs first so the base subscriber always sees the response; the lifecycle
		// check then skips UI work once the screen is gone.
		public void handleAuditResponse(One2OneResponse o) {
			super.onNext(o);
			if (LifecycleUtil.isActivityInactive(getActivity()) || LifecycleUtil.isFragmentInactive(OneToOneCourseDetailFragment.this)) {
				return;
			}
			handleAttendanceResponse(o);
		}
	};


	/**
	 * 取消考勤结果回调,
	 */
	LoadingSubscriber<One2OneResponse> cancelCallback = new LoadingSubscriber<One2OneResponse>() {
		@Override
		public void onNext(One2OneResponse o) {
			handleCancelResponse(o);
		}

		// On success, reports ResultType.UPDATE to the launching screen under
		// "resut_Key_Otocdresult" and closes; on failure, shows the server's reason.
		public void handleCancelResponse(One2OneResponse o) {
			super.onNext(o);
			if (LifecycleUtil.isActivityInactive(getActivity()) || LifecycleUtil.isFragmentInactive(OneToOneCourseDetailFragment.this)) {
				return;
			}
			if (o.isSuccess()) {
				ToastUtil.show("取消考勤成功");
				getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("resut_Key_Otocdresult", ResultType.UPDATE));
				getActivity().finish();
			} else {
				ToastUtil.show(o.getFailedReason());
			}
		}
	};

	/**
	 * 课程详情加载回调
	 */
	DataLoader.LoadCallback<CourseDetails> detailCallback = new DataLoader.LoadCallback<CourseDetails>() {


		@Override
		public void onLoadMore(CourseDetails m) {

		}

		@Override
		public void onRefresh(CourseDetails m) {
			showCourseDetails(m);
		}
	};

	/**
	 * Stores the loaded details, fills the view, and derives both the style of the real-hours
	 * field and the realHours value that later submissions send. The "priority" extra of the host
	 * activity's intent decides whether any action buttons appear.
	 */
	private void showCourseDetails(CourseDetails m) {

		// 优先级
		final PriorityEnum priorityExtra = (PriorityEnum) getActivity().getIntent().getSerializableExtra("priority");
		// 保存详情
		courseDetails = m;
		// 显示详情
		vu.setContactListeners(previewClickListener, courseDetails);
		vu.getDetailsCallback().showDetails(courseDetails);
		// 显示照片
		vu.setPzqzImageViewListener(photoListener);
		vu.getDetailsCallback().loadPhoto(courseDetails);
		// 设置实际课时的样式
		if (PriorityDispatcher.ClassStatus.CHARGED.getValue().equalsIgnoreCase(courseDetails.getCourseStatus())) {
			// 已经扣费的,用read
			vu.withRealHours(CourseDetailVu.RealHoursStyle.READ);
		} else {
			// 否则的话,判断一下,是否到上课时间,到了就可以考勤
			try {
				// 如果没到上课时间,不能进行考勤
				if (DateUtils2.compareDate(new Date(),ThreadLocalDateUtil.parseIsoDate(courseDetails.getCourseDate()))<0) {
					vu.withRealHours(CourseDetailVu.RealHoursStyle.READ);
				} else {
					// 是否到预约时间,到预约时间显示考勤
					vu.withRealHours(CourseDetailVu.RealHoursStyle.INPUT);
					vu.setsjksListener(attendanceClickListener);
				}
			} catch (ParseException ignore) {
				ignore.printStackTrace();
			}
		}


		// realHours comes from, in order: the recorded real hours, the planned hours, or, for
		// teacher or student leave, the status name. For example, no real hours and a plan of 2
		// gives "2".
		if (this.courseDetails.getRealHours() != null) {
			realHours = "" + this.courseDetails.getRealHours();
			vu.setRealHoursText(realHours);
		} else {
			if (!this.courseDetails.getCourseStatus().equalsIgnoreCase
					(PriorityDispatcher.ClassStatus.TEACHER_LEAVE.getValue()) && !this.courseDetails.getCourseStatus().equalsIgnoreCase
					(PriorityDispatcher.ClassStatus.STUDENT_LEAVE.getValue())) {
				realHours = "" + this.courseDetails.getPlanHours();
				vu.setRealHoursText(realHours);
			} else {
				realHours = this.courseDetails.getCourseStatusName();
				vu.setRealHoursText(realHours);
			}
		}

		// Without the extra, no action button or photo click is set up.
		if (priorityExtra != null) {
			applyPriority(priorityExtra);
		}

	}

	@Override
	protected Class<CourseDetailVu> getVuClass() {
		return CourseDetailVu.class;
	}

	/**
	 * @return 返回值表示是否拦截了事件; 为true时表示拦截, 为false时表示未拦截, 事件依然会传递给父级
	 */
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 处理keycode
			getActivity().finish();
		}

		return false;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (getActivity() instanceof EmptyActivity) {
			((EmptyActivity) context).setActivityResultListener(
					new ActivityResultListener() {
						@Override
						public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
							// Every result goes to EasyImage first, which acts only on its own
							// request codes.
							onPhotoActivityResult(requestCode, resultCode, data);

							// Every result is first offered to the photo picker. Codes 0x80 and
							// 0x100 (the comment thread) need nothing more. 0x200 is the attendance
							// screen, 0x400 the confirm screen and 0x40 the deduction screen. The
							// listener always returns false.
							if (requestCode == 0x80 || requestCode == 0x100) {
								return false;
							}
							if (requestCode == 0x200) {
								if (resultCode == Activity.RESULT_OK) {
									// The attendance screen returns the hours it recorded, and
									// they replace the displayed value without reloading.
									realHours = data.getStringExtra("real_hours");
									vu.setRealHoursText(realHours);
									needReload = false;
								}
								return false;
							}

							if (requestCode == 0x400) {
								if (resultCode == Activity.RESULT_OK) {
									Toast.makeText(getContext(), "确认成功", Toast.LENGTH_LONG).show();
									// A confirmed course is shown as audited by the study manager,
									// and the buttons are hidden before finishing with UPDATE.
									vu.setStatusText(PriorityDispatcher.ClassStatus.STUDY_MANAGER_AUDITED.getName());
									vu.setButtonLayoutVisibility(View.GONE);
									getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("resut_Key_Otocdresult", ResultType.UPDATE));
									getActivity().finish();
								}
								return false;
							}
							if (requestCode == 0x40) {
								if (resultCode == Activity.RESULT_OK) {
									Toast.makeText(getContext(), "扣费成功", Toast.LENGTH_LONG).show();
									// A charged course gets the same treatment, with the charged
									// status name.
									vu.setStatusText(PriorityDispatcher.ClassStatus.CHARGED.getName());
									vu.setButtonLayoutVisibility(View.GONE);
									getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("resut_Key_Otocdresult", ResultType.UPDATE));
									getActivity().finish();
								}
								return false;
							}
							return false;
						}
					}
			);
		}


	}


	/**
	 * Routes picker results: an error shows a toast, a cancelled camera shot deletes its file, and
	 * a picked file leads to a confirm dialog and then the upload.
	 */
	private void onPhotoActivityResult(int requestCode, final int resultCode, final Intent data) {
		pl.aprilapps.easyphotopicker.EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new pl.aprilapps.easyphotopicker.EasyImage.Callbacks() {
			@Override
			public void onImagePickerError(Exception error, pl.aprilapps.easyphotopicker.EasyImage.ImageSource source) {
				//Some error handling
				ToastUtil.show("图片选择失败,请重试!");
			}

			@Override
			public void onImagePicked(final File file, final pl.aprilapps.easyphotopicker.EasyImage.ImageSource source) {
				//Handle the image
				// 上传请求,
				LoadingSubscriber<EduCommResponse> uploadCallback = new LoadingSubscriber<EduCommResponse>() {
					@Override
					public void onNext(EduCommResponse o) {
						super.onNext(o);
						handleUploadResponse(o);
					}

					public void handleUploadResponse(EduCommResponse o) {
						// Nothing is touched once the activity or fragment is inactive, even if
						// the upload succeeded.
						if (LifecycleUtil.isAnyInactive(getActivity(), OneToOneCourseDetailFragment.this)) {
							return;
						}
						if (o.isSuccess()) {

							ImageView pzqzImageView = vu.getPhotoItem().getValueView();
							// Restores the border drawable that marks the photo slot.
							pzqzImageView.setBackgroundResource(R.drawable.takephoto_border);
							//先清除内存缓存
							ImageLoader.getInstance().getMemoryCache().remove(ImagePathBuilder.buildAttendPicPath(ImagePathBuilder.AttendPicType.OneToOne, courseDetails.getCourseId()));
							// Drops the memory and disk cache entries for the course's attendance
							// picture path, so the next load of that path fetches the new photo
							// instead of a stale copy.
							ImageLoader.getInstance().getDiskCache().remove(ImagePathBuilder.buildAttendPicPath(ImagePathBuilder.AttendPicType.OneToOne, courseDetails.getCourseId()));


							// Marks the photo as uploaded so auditClickListener no longer asks for
							// a photo.
							photoUploaded = true;
							needReload = false;
							Toast.makeText(getContext(), "上传图片成功", Toast.LENGTH_LONG).show();
							DisplayImageOptions options = new DisplayImageOptions.Builder()
									.considerExifParams(true)
									.displayer(new FadeInBitmapDisplayer(300))
									.build();
							// Shows the just-picked local file through the file scheme with EXIF
							// orientation and a 300 ms fade, bounded by DisplayConfig.maxImageSize
							// on both sides, so no download is needed.
							ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(file.getPath()),
									new ImageViewAware(pzqzImageView), options, new ImageSize(DisplayConfig.maxImageSize,
											DisplayConfig.maxImageSize), null, null);
							// 点击事件
							pzqzImageView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(), EmptyActivity.class);
									intent.putExtra("cls", "com.quanodex.platform.work.frg.PicRotateFragment");
									// 课程编号
									intent.putExtra(COURSE_ID_KEY, courseId);
									startActivity(intent);
								}
							});
						}

					}
				};
				// Nothing is uploaded until the user confirms; choosing cancel leaves the file
				// unsent.
				new LogoutDialog(getActivity(), "确定提交考勤图片吗?", "取消", "确定",
						new LogoutDialog.OnLogoutConfirmListener() {
							@Override
							public void onConfirm() {
								uploadAttendancePhoto(file.getAbsolutePath(), uploadCallback);
							}
						}).show();
			}

			@Override
			public void onCanceled(pl.aprilapps.easyphotopicker.EasyImage.ImageSource source) {
				//Cancel handling, you might wanna remove taken photo if it was canceled
				if (source == pl.aprilapps.easyphotopicker.EasyImage.ImageSource.CAMERA) {
					// A cancelled camera capture may still have written a file, so it is deleted.
					File photoFile = pl.aprilapps.easyphotopicker.EasyImage.lastlyTakenButCanceledPhoto(getActivity());
					if (photoFile != null) photoFile.delete();
				}
			}
		});

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getActivity().getIntent();

		if (intent != null && intent.hasExtra(COURSE_ID_KEY)) {
			courseId = intent.getStringExtra(COURSE_ID_KEY);
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(COURSE_ID_KEY)) {
			courseId = savedInstanceState.getString(COURSE_ID_KEY);
		}


	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		if (savedInstanceState != null && savedInstanceState.containsKey(COURSE_ID_KEY)) {
			courseId = savedInstanceState.getString(COURSE_ID_KEY);
		}

		vu.getTitleBarListener().setBackBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		vu.getTitleBarListener().setTitle(R.string.courseDetails);
		// The title bar's function button opens the course's comment thread (request 0x100).
		vu.getTitleBarListener().setFuncBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), EmptyActivity.class);
				intent.putExtra("cls", OneToOneCourseDetailCommentFragment.class.getName());
				intent.putExtra(COURSE_ID_KEY, courseId);
				getActivity().startActivityForResult(intent, 0x100);
			}
		}, R.drawable.faqiliaotian);


		vu.getDetailsCallback().initViews();
		vu.getDetailsCallback().initPhotoView();
		// The request provider reads the token and courseId each time it is asked, and every
		// successful load goes through detailCallback.onRefresh to showCourseDetails.
		courseDetailLoader = new DataLoader.DataLoaderBuilder<CourseDetails>()
				.setLoadingController(loadingController)
				.setCallback(detailCallback)
				.setRequestProvider(new RequestProvider<CourseDetails>() {
					@Override
					public rx.Observable<CourseDetails> getObservable() {
						return WorkService.getInstance().getCourseDetails(UserSession.getInstance().getToken(), courseId);
					}

				})
				.build(this);
	}

	@Override
	protected boolean onLazyLoad() {
		courseDetailLoader.load();
		return super.onLazyLoad();
	}


	/**
	 * For teacher-audit, study-manager-audit and confirmation-fee priorities, the photo slot
	 * becomes clickable only once the course date is reached; before that, all actions are
	 * disabled. PriorityDispatcher then checks the priority against the course status and calls at
	 * most the matching callback, which sets the button label and its listener.
	 */
	public void applyPriority(PriorityEnum priorityEnum) {
		if (PriorityEnum.TEACHERAUDIT == priorityEnum
				|| PriorityEnum.STADUYMANAGERAUDIT == priorityEnum
				|| PriorityEnum.CONFIRMATIONFEE == priorityEnum
				) {
			try {
				Date courseDate = ThreadLocalDateUtil.parseIsoDate(courseDetails.getCourseDate());
				Date nowDate = new Date();
				// 是否到了上课时间
				int time = DateUtils2.compareDate(nowDate, courseDate);
				// A non-negative comparison of now against the course date counts as the course
				// having started.
				if (time >= 0) {
					// 可以考勤
					vu.getPhotoItem().setOnClickListener(photoClickListener);
					vu.getPhotoItem().setVisibility(View.VISIBLE);
				} else {
					vu.setActionsEnabled(false);
				}
			} catch (ParseException ignore) {
				ignore.printStackTrace();
			}

		}

		new PriorityDispatcher(new PriorityDispatcher.EmptyActionCallback() {
			@Override
			public void onTeacherAudit() {
				vu.getDetailsCallback().setActionButton("提交考勤", auditClickListener);
			}

			@Override

			public void onStudyManagerAudit() {
				vu.getDetailsCallback().setActionButton("提交确认", confirmClickListener);
			}

			@Override
			public void onConfirmationFee() {
				vu.getDetailsCallback().setActionButton("提交扣费", deductionClickListener);
				vu.setResetBtnClick(resetClickListener);
			}
		}, courseDetails.getCourseStatus()).dispatch(priorityEnum);

	}


	/**
	 * Checks run in this order: the course must have started, hours must not be sent without a
	 * photo, and hours must not be blank. A leave label is then replaced by a code before the
	 * request is sent.
	 */
	private View.OnClickListener auditClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// 如果没到上课时间,不能进行考勤
				if (DateUtils2.isBefore(new Date(), ThreadLocalDateUtil.parseIsoDate(courseDetails.getCourseDate()))) {
					Toast.makeText(getActivity(), "上课之前不可考勤", Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (ParseException ignore) {
			}
			// Reached only with non-blank hours, because an empty value passes this check and is
			// reported by the blank check below.
			if (StringUtils.isNotEmpty(realHours) && !photoUploaded) {
				Toast.makeText(getActivity(), "请先拍照签名", Toast.LENGTH_SHORT).show();
				return;
			}
			if (org.apache.commons.lang3.StringUtils.isBlank(realHours)) {
				Toast.makeText(getActivity(), "请输入实际课时", Toast.LENGTH_SHORT).show();
				return;
			}
			if (getResources().getString(R.string.studentLeave).equalsIgnoreCase(realHours)) {
				// The field itself is overwritten, so when realHours equals the student-leave
				// text, this and any retry send "-1" (teacher leave sends "-2").
				realHours = "-1";
			} else if (getResources().getString(R.string.teacherLeave).equalsIgnoreCase(realHours)) {
				realHours = "-2";
			}
			// 考勤请求
			RequestManager2.getInstance().request(getContext(),auditCallback, new RequestProvider<One2OneResponse>() {
						@Override
						public rx.Observable<One2OneResponse> getObservable() {
							// The "teacherAudit" action sends the current realHours; the response
							// goes to auditCallback.
							return WorkService.getInstance().submitOneOnOneAttendance(UserSession.getInstance().getToken(), courseId, "teacherAudit", realHours);
						}
					}
			);
		}
	};

	View.OnClickListener resetConfirmListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The reset result goes to cancelCallback, which finishes the screen on success.
			RequestManager2.getInstance().request(getContext(),cancelCallback, new RequestProvider<One2OneResponse>() {
				@Override
				public rx.Observable<One2OneResponse> getObservable() {
					return WorkService.getInstance().resetCourseAttendances(UserSession.getInstance().getToken(), courseId);
				}

			});
			resetDialog.dismiss();
		}
	};

	private View.OnClickListener resetClickListener = new View.OnClickListener() {


		@Override
		public void onClick(View v) {
			if (resetDialog == null) {
				// The dialog keeps resetConfirmListener as its confirm action.
				resetDialog = new ConfirmCancelDialog(resetConfirmListener, getContext(), "确认考勤重置吗?");
			}
			resetDialog.show();
		}
	};

	private View.OnClickListener confirmClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final Intent intent = new Intent();
			intent.setClass(getActivity(), EmptyActivity.class);
			intent.putExtra("cls", OneToOneCourseDetailComfrimeFragment.class.getName());
			// The confirm screen receives the full details and the current hours; its result comes
			// back as request 0x400.
			intent.putExtra(COURSE_DETAIL_KEY, courseDetails);
			intent.putExtra("EXTRA_REALHOURS", realHours);
			getActivity().startActivityForResult(intent, 0x400);
		}
	};

	private View.OnClickListener deductionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final Intent intent = new Intent();
			intent.setClass(getActivity(), EmptyActivity.class);
			intent.putExtra("cls", OneToOneCourseDetailDeductionFragment.class.getName());
			intent.putExtra(COURSE_DETAIL_KEY, courseDetails);
			intent.putExtra("EXTRA_REALHOURS", realHours);
			// The deduction screen gets the same extras; its result comes back as request 0x40.
			getActivity().startActivityForResult(intent, 0x40);

		}
	};


	private View.OnClickListener previewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mobileDialog == null) {
				mobileDialog = new OneToOneMobileDialog(getActivity());
			}
			ViewGroup vg = (ViewGroup) v;
			// Expects the clicked view to be a ViewGroup whose second child carries the value for
			// showMobile in its tag.
			mobileDialog.showMobile((String) vg.getChildAt(1).getTag());
		}

	};

	/**
	 * Success reports ResultType.UPDATE to the caller and closes the screen; failure shows the
	 * server's reason and stays.
	 */
	public void handleAttendanceResponse(One2OneResponse o) {
		if (o.isSuccess()) {
			needReload = true;
			Toast.makeText(getContext(), "考勤成功", Toast.LENGTH_LONG).show();
			getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("resut_Key_Otocdresult", ResultType.UPDATE));
			getActivity().finish();
		} else {
			ToastUtil.show(o.getFailedReason());
		}
	}

	/**
	 * A null string yields null. Otherwise the text is parsed as "yyyy-MM-dd" from its start, so
	 * trailing text such as a time is ignored, while a mismatch at the start throws
	 * ParseException.
	 */
	public static Date parseCourseDate(String dateString) throws ParseException {
		if(dateString == null){
			return null;
		}
		return dateFormat.get().parse(dateString);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Restored by both onCreate and onActivityCreated.
		outState.putString(COURSE_ID_KEY, courseId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {

		// Cancels any running upload and releases the loader and both response subscribers, so no
		// callback touches the view after destruction.
		TaskUtils.unsubscribe(uploadSubscription);
		TaskUtils.destroy(courseDetailLoader);
		TaskUtils.destroy(auditCallback);
		TaskUtils.destroy(cancelCallback);
		super.onDestroy();
	}

	/**
	 * Reads and compresses the image on a new thread, then builds and sends the multipart request
	 * on the main thread; the server response goes to the given callback.
	 */
	public void uploadAttendancePhoto(String path, final LoadingSubscriber<EduCommResponse> callback) {
		rx.Observable.just(path)
				.map(new rx.functions.Func1() {
					@Override
					public Object call(Object t) {
						return compressImage((String) t);
					}

					public byte[] compressImage(String path) {
						Bitmap b = null;
						byte[] bytes = null;
						ByteArrayOutputStream baos = null;
						try {
							// Decodes a downsampled bitmap sized for 640x640 and rotates it by the
							// file's rotation degrees before JPEG encoding at quality 85.
							b = AppUtils.rotateBitmap(DisplayConfig.getRotationDegree(path), AppUtils.decodeSampledBitmap(path, 640, 640));
							baos = new ByteArrayOutputStream();
							if (b != null && !b.isRecycled()) {
								b.compress(Bitmap.CompressFormat.JPEG, 85, baos);
							}
							bytes = baos.toByteArray();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (baos != null) {
								try {
									baos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						// Stays null only when an exception is thrown before toByteArray.
						return bytes;
					}
				})
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeOn(rx.schedulers.Schedulers.newThread())
				.subscribe(new Subscriber<byte[]>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable tr) {

					}

					@Override
					public void onNext(byte[] bytes) {
						uploadBytes(bytes);
					}

					public void uploadBytes(final byte[] bytes) {
						if (bytes == null) {
							ToastUtil.show("获取图片失败,请重试!");
							return;
						}
						// Any earlier upload is cancelled first, so only the newest subscription
						// is tracked and cancelled in onDestroy.
						TaskUtils.unsubscribe(uploadSubscription);
						uploadSubscription = RequestManager2.getInstance().request(getContext(),callback, new RequestProvider<EduCommResponse>() {
							@Override
							public rx.Observable<EduCommResponse> getObservable() {
								MultipartBody.Builder uploadBuilder = new MultipartBody.Builder();
								uploadBuilder.setType(MultipartBody.FORM);
								uploadBuilder.addFormDataPart("token", UserSession.getInstance().getToken());
								uploadBuilder.addFormDataPart("courseId", courseId);
								// The file part is named "attendancePic" with filename "sss", next
								// to the token and course id form fields.
								uploadBuilder.addFormDataPart("attendancePic", "sss", okhttp3.RequestBody.create(MultipartBody.FORM, bytes));
								return WorkService.getInstance().submitCourseAttendancePic(uploadBuilder.build().parts());
							}
						});
					}


					@Override
					public void onStart() {
					}
				});

	}

	/**
	 * The only result value, sent under "resut_Key_Otocdresult" when a finished action changed the
	 * course.
	 */
	public enum ResultType {
		UPDATE
	}


}
