/*
 * Shows the attendance picture of either a one-to-one course or a mini-class course, with a
 * caption of grade, subject and hours fetched from the work service. onCreate takes one id from
 * the intent. onCreateView inflates the layout and calls loadImage, which clears cached copies of
 * the picture, displays it again and starts the matching detail request. The matching subscriber
 * writes the caption on the main thread, and onDestroy unsubscribes both subscribers.
 */
package com.quanodex.platform.work.frg;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.TaskUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.BaseSubscriber;
import com.quanodex.platform.work.api.ImagePathBuilder;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.CourseDetails;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.frg.miniclass.MiniClassCourseDetailFragment;
import com.quanodex.platform.work.frg.one2one.OneToOneCourseDetailFragment;
import com.quanodex.platform.work.utils.PriorityDispatcher;
import com.quanodex.platform.work.utils.UserSession;

import uk.co.senab.photoview.PhotoView;

public class PicRotateFragment extends Fragment{

    /**
     * onCreate sets at most one of these two ids, and loadImage branches on which one is set.
     */
    String courseId;
    String miniClassId;

    TextView courseInfoView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent extra = getActivity().getIntent();
        // The mini-class key is checked first, so an intent carrying both keys is handled as a
        // mini-class.
        if(extra.hasExtra(MiniClassCourseDetailFragment.miniClassCourseIdExtra)){
            miniClassId = extra.getStringExtra(MiniClassCourseDetailFragment.miniClassCourseIdExtra);
        }else if(extra.hasExtra(OneToOneCourseDetailFragment.COURSE_ID_KEY)){
            courseId = extra.getStringExtra(OneToOneCourseDetailFragment.COURSE_ID_KEY);
        }
    }

    public BaseSubscriber<? super CourseDetails> courseDetailSubscriber = new BaseSubscriber<CourseDetails>(){

        @Override
        public void onNext(CourseDetails courseDetails) {
            showCourseDetails(courseDetails);
        }

        @Override
        public void request() {
            // Repeats the same course-detail fetch that loadImage starts: the call runs on a new
            // thread, its result is delivered on the main thread, and it goes back into this
            // subscriber.
            WorkService.getInstance()
                    .getCourseDetails(UserSession.getInstance().getToken(),courseId)
                    .subscribeOn(rx.schedulers.Schedulers.newThread())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(courseDetailSubscriber);
        }

        public void showCourseDetails( CourseDetails courseDetails){
            // The item is handed to the base onNext before the lifecycle check, so that step runs
            // even when the caption update is skipped.
            super.onNext(courseDetails);
            // The result arrives asynchronously, so the caption is only touched while both the
            // activity and this fragment are still active.
            if (LifecycleUtil.isActivityInactive(getActivity())
                    || LifecycleUtil.isFragmentInactive(PicRotateFragment.this)
                    ) {
                return;
            }

            // A null real-hours value is shown as 0.0; for example, grade "G3", subject "Math" and
            // 1.5 hours give "G3-Math 1.5课时".
            courseInfoView.setText(courseDetails.getGrade()+"-"+courseDetails.getSubject()+" "+(courseDetails.getRealHours()==null?0.0:courseDetails.getRealHours().doubleValue())+"课时");


        }


    };

    public BaseSubscriber<? super MiniClassCourse> miniClassSubscriber = new BaseSubscriber<MiniClassCourse>(){

        @Override
        public void onNext(MiniClassCourse miniClassCourse) {
            showMiniClassCourse(miniClassCourse);
        }

        @Override
        public void request() {

            WorkService.getInstance()
                    .getMiniClassCourse(UserSession.getInstance().getToken(),miniClassId)
                    .subscribeOn(rx.schedulers.Schedulers.newThread())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(miniClassSubscriber);
        }

        public void showMiniClassCourse(MiniClassCourse miniClassCourse){
            super.onNext(miniClassCourse);
            if (LifecycleUtil.isActivityInactive(getActivity())
                    || LifecycleUtil.isFragmentInactive(PicRotateFragment.this)
                    ) {
                return;
            }

            // A course whose status equals the NEW status value shows 0.0 hours; any other status
            // shows its course hours.
            courseInfoView.setText(miniClassCourse.getGrade()+"-"+miniClassCourse.getSubject()+" "+
                    (miniClassCourse.getCourseStatus().equals(PriorityDispatcher.ClassStatus.NEW.getValue())
                            ?0.0: miniClassCourse.getCourseHours())+"课时");
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.rotate_fragment_layout,container,false);
        PhotoView imageView = (PhotoView) contentView.findViewById(R.id.photoview);
        courseInfoView = (TextView)contentView.findViewById(R.id.tv_course_info);
        // courseInfoView is assigned before loadImage starts the request, because the subscribers
        // write the caption into it.
        loadImage(imageView);
        return contentView;
    }

    private void loadImage(PhotoView imageView) {
        // A failed load falls back to the take-photo drawable, and loaded images are cached on
        // disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(getContext().getResources().getDrawable(R.drawable.takephoto))
                .cacheOnDisk(true)
                .build();
        // When neither id was in the intent, neither branch runs: no picture or request, and the
        // caption keeps its layout text.
        if(miniClassId==null&&courseId!=null){
            // Removing the memory and disk cache entries for this URL makes the displayImage call
            // below fetch the picture again instead of showing a cached copy.
            ImageLoader.getInstance().getMemoryCache().remove( ImagePathBuilder.buildAttendPicPath(ImagePathBuilder.AttendPicType.OneToOne,  courseId));
            ImageLoader.getInstance().getDiskCache().remove( ImagePathBuilder.buildAttendPicPath(ImagePathBuilder.AttendPicType.OneToOne,  courseId));
            ImageLoader.getInstance().displayImage(ImagePathBuilder.buildAttendPicPath(ImagePathBuilder.AttendPicType.OneToOne,  courseId),imageView,options);
            WorkService.getInstance()
                    .getCourseDetails(UserSession.getInstance().getToken(),courseId)
                    .subscribeOn(rx.schedulers.Schedulers.newThread())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(courseDetailSubscriber);
        }else if(miniClassId!=null&&courseId==null){
            ImageLoader.getInstance().getMemoryCache().remove(ImagePathBuilder.buildAttendPicPath(ImagePathBuilder.AttendPicType.MiniClass, miniClassId));
            ImageLoader.getInstance().getDiskCache().remove(ImagePathBuilder.buildAttendPicPath(ImagePathBuilder.AttendPicType.MiniClass, miniClassId));
            ImageLoader.getInstance().displayImage(ImagePathBuilder.buildAttendPicPath(ImagePathBuilder.AttendPicType.MiniClass,miniClassId),imageView,options);
            WorkService.getInstance()
                    .getMiniClassCourse(UserSession.getInstance().getToken(),miniClassId)
                    .subscribeOn(rx.schedulers.Schedulers.newThread())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(miniClassSubscriber);
        }
    }

    @Override
    public void onDestroy() {
        // Both subscribers are passed whichever branch ran, before the base teardown.
        TaskUtils.unsubscribe( courseDetailSubscriber);
        TaskUtils.unsubscribe( miniClassSubscriber);
        super.onDestroy();
    }
}
