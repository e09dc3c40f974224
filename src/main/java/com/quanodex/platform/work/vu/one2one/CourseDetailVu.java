/*
 * Builds a one-to-one course detail screen from labelled rows, each inflated from its own
 * ViewStub. The loading stub is filled with the detail layout, detailsCallback's initViews then
 * inflates the fixed rows in a chain, and showDetails copies a CourseDetails into them. The photo
 * and real-hours rows are inflated only on request, and the setters that use them need that
 * request first. The title bar, action button and reset button are wired through the exposed
 * callbacks, and photo clicks and load results go out through PhotoCallback.
 */
package com.quanodex.platform.work.vu.one2one;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileria.android.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.ImagePathBuilder;
import com.quanodex.platform.work.entity.CourseDetails;
import com.quanodex.platform.work.inter.CourseDetailsCallback;
import com.quanodex.platform.work.inter.SubscriberFormHost;
import com.quanodex.platform.work.mvp.LoadingStubView;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.StringUtils;
import com.quanodex.platform.work.widget.ArrowMenuItemHolder;
import com.quanodex.platform.work.widget.ValueMenuItemHolder;

public class CourseDetailVu extends LoadingStubView {

    /**
     * Each holder is null until its with* method inflates its row, so any method that writes to a
     * row needs that row inflated first.
     */
    private ValueMenuItemHolder<TextView> courseDateItem;
    private ValueMenuItemHolder<TextView> courseTimeItem;
    private ValueMenuItemHolder<TextView> studentItem;
    private ValueMenuItemHolder<TextView> teacherItem;
    private ValueMenuItemHolder<TextView> managerItem;
    private ValueMenuItemHolder<TextView> statusItem;
    private ValueMenuItemHolder<TextView> planHoursItem;
    private ValueMenuItemHolder<TextView> realHoursItem;
    private ArrowMenuItemHolder<ImageView> photoItem;

    /**
     * Holds whichever stub was inflated last; each with* method overwrites it, so it carries no
     * lasting state.
     */
    private ViewStub stub;
    private TextView nameView;
    private Button actionButton;
    private PhotoCallback photoCallback;

    /**
     * Handed to a caller that drives the screen. initViews must come before showDetails, since
     * showDetails writes into the rows that initViews creates.
     */
    private CourseDetailsCallback detailsCallback = new CourseDetailsCallback() {
        @Override
        public void showDetails(CourseDetails details) {
            courseDateItem.setValue(details.getCourseDate());
            courseTimeItem.setValue(details.getCourseTime());
            studentItem.setValue(details.getStudentName());
            teacherItem.setValue(details.getTeacherName());
            managerItem.setValue(details.getStudyManagerName());
            statusItem.setValue(details.getCourseStatusName());
            // A null plan-hours value leaves that row untouched; otherwise a value of 2 is shown
            // as 2课时.
            if (details.getPlanHours() != null) {
                planHoursItem.setValue(
                        StringUtil.defaultIfEmpty(String.valueOf(details.getPlanHours()), "0")
                                + "课时"
                );
            }
            // Grade and subject are joined with a dot, so grade G3 and subject Math show as
            // G3.Math.
            nameView.setText(details.getGrade() + "." + details.getSubject());
        }

        @Override
        public void initViews() {
            nameView = (TextView) rootView.findViewById(R.id.coursedetails_name);
            // Inflates the seven fixed rows in display order. Each with* returns this, which is
            // what allows the chain, and each can run only once because an inflated ViewStub is
            // removed from the layout.
            withCourseDate().withCourseTime().withStudent().withTeacher().withManager().withStatus().withPlanHours();
        }

        @Override
        public void setActionButton(String name, View.OnClickListener listener) {
            // The button is looked up on each call, and its surrounding layout becomes visible
            // only here.
            actionButton = (Button) rootView.findViewById(R.id.coursedetails_btn);
            actionButton.setText(name);
            actionButton.setOnClickListener(listener);
            rootView.findViewById(R.id.coursedetails_btn_layout).setVisibility(View.VISIBLE);
        }

        @Override
        public void initPhotoView() {
            initPhotoItem();
        }

        // Works only after initPhotoView, since getPhotoItem() is null until initPhotoItem runs.
        @Override
        public void loadPhoto(final CourseDetails details) {
            // If loading fails, the add-photo drawable is shown instead; loaded images are also
            // cached on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(nameView.getContext().getResources().getDrawable(R.drawable.tianjiaxiangpian))
                    .cacheOnDisk(true)
                    .build();
            ImageLoader.getInstance().displayImage(
                    ImagePathBuilder.buildAttendPicPath(ImagePathBuilder.AttendPicType.OneToOne, details.getCourseId()),
                    getPhotoItem().getValueView(),
                    options,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        // Only a completed load adds the border, makes the photo clickable and
                        // reports to photoCallback. Failed or cancelled loads do nothing here, so
                        // the photo stays unclickable.
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ((ImageView) view).setBackgroundResource(R.drawable.takephoto_border);
                            getPhotoItem().getValueView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // photoCallback is read at click time, so a callback set after
                                    // the load finished still receives the click.
                                    if(photoCallback != null){
                                        photoCallback.onPhotoClick(details);
                                    }
                                }
                            });
                            if(photoCallback != null){
                                // Success is reported as whether a bitmap arrived, so a null
                                // bitmap reports false.
                                photoCallback.onPhotoLoaded(loadedImage != null);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }
    };

    /**
     * Wires the reset button and makes it visible.
     */
    public void setResetBtnClick(View.OnClickListener listener) {
        Button btn = (Button)rootView.findViewById(R.id.coursedetails_btn_reset);
        btn.setOnClickListener(listener);
        btn.setVisibility(View.VISIBLE);
    }

    /**
     * This view passes the CourseDetails given to loadPhoto into onPhotoClick.
     */
    public interface PhotoCallback<T> {
        void onPhotoClick(T data);

        void onPhotoLoaded(boolean success);
    }

    public void setPzqzImageViewListener(CourseDetailVu.PhotoCallback listener) {
        photoCallback = listener;
    }

    public void setButtonLayoutVisibility(int visibility){
        rootView.findViewById(R.id.coursedetails_btn_layout).setVisibility(visibility);
    }

    /**
     * Inflates the photo row from its stub and labels it with the take-photo text; like the with*
     * rows, it can run only once.
     */
    private void initPhotoItem() {
        stub = (ViewStub)rootView.findViewById(R.id.coursedetails_pzqm);
        stub.setLayoutResource(R.layout.info_item_layout_7);
        View view = stub.inflate();
        photoItem = new ArrowMenuItemHolder<>(view);
        photoItem.setTextRes(R.string.take_photo);
        photoItem.setTextColor(getRootView().getContext().getResources().getColor(R.color.text_color_666666));
        photoItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
    }

    public CourseDetailsCallback getDetailsCallback() {
        return detailsCallback;
    }

    @Override
    protected void onLoadingViewReady(ViewStub loadingView) {
        // The detail layout goes into the loading stub; the with* methods later search rootView
        // for their row stubs.
        loadingView.setLayoutResource(R.layout.fragment_onetoone_course_detail);
        loadingView.inflate();
    }

    @Override
    protected void inflateTitleBar(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_iv);
        viewStub.inflate();
        // The function button starts hidden here, and setFuncBtnClickListener is what shows it
        // again.
        rootView.findViewById(R.id.ctb_btn_func).setVisibility(View.GONE);
    }

    /**
     * Every with* row follows the same pattern: find the row's stub, inflate the shared row
     * layout, wrap it in a holder, then set the label, value colour, label colour and border.
     */
    public CourseDetailVu withCourseDate()
    {
        stub = ((ViewStub) rootView.findViewById(R.id.coursedetails_skrq));
        stub.setLayoutResource(R.layout.info_item_layout_2_1);
        View view = stub.inflate();
        courseDateItem = new ValueMenuItemHolder<>(view, 4);
        courseDateItem.setTextRes(R.string.course_date);
        courseDateItem.setValueColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        courseDateItem.setTextColor(getRootView().getContext().getResources().getColor(R.color.text_color_666666));
        courseDateItem.setBorder(12, 2, rootView.getResources().getColor(R.color.com_border));

        return this;
    }

    public CourseDetailVu withCourseTime()
    {
        stub = ((ViewStub) rootView.findViewById(R.id.coursedetails_sksj));
        stub.setLayoutResource(R.layout.info_item_layout_2_1);
        View view = stub.inflate();
        courseTimeItem = new ValueMenuItemHolder<>(view, 4);
        courseTimeItem.setTextRes(R.string.course_time);
        courseTimeItem.setValueColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        courseTimeItem.setTextColor(getRootView().getContext().getResources().getColor(R.color.text_color_666666));
        courseTimeItem.setBorder(12, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    public CourseDetailVu withStudent()
    {
        stub = ((ViewStub) rootView.findViewById(R.id.coursedetails_xs));
        stub.setLayoutResource(R.layout.info_item_layout_2_1);
        View view = stub.inflate();
        studentItem = new ValueMenuItemHolder<>(view, 4);
        studentItem.setTextRes(R.string.stu);
        studentItem.setValueColor(rootView.getResources().getColor(R.color.secondary_green));
        studentItem.setTextColor(getRootView().getContext().getResources().getColor(R.color.text_color_666666));
        studentItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    public CourseDetailVu withTeacher()
    {
        stub = ((ViewStub) rootView.findViewById(R.id.coursedetails_ls));
        stub.setLayoutResource(R.layout.info_item_layout_2_1);
        View view = stub.inflate();
        teacherItem = new ValueMenuItemHolder<>(view, 4);
        teacherItem.setTextRes(R.string.teacher);
        teacherItem.setValueColor(rootView.getResources().getColor(R.color.secondary_green));
        teacherItem.setTextColor(getRootView().getContext().getResources().getColor(R.color.text_color_666666));
        teacherItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    public CourseDetailVu withManager()
    {
        stub = ((ViewStub) rootView.findViewById(R.id.coursedetails_xg));

        stub.setLayoutResource(R.layout.info_item_layout_2_1);
        View view = stub.inflate();
        managerItem = new ValueMenuItemHolder<>(view, 4);
        managerItem.setTextRes(R.string.student_manager);
        managerItem.setValueColor(rootView.getResources().getColor(R.color.secondary_green));
        managerItem.setTextColor(getRootView().getContext().getResources().getColor(R.color.text_color_666666));
        managerItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    public CourseDetailVu withStatus()
    {
        stub = ((ViewStub) rootView.findViewById(R.id.coursedetails_kczt));
        stub.setLayoutResource(R.layout.info_item_layout_2_1);
        View view = stub.inflate();
        statusItem = new ValueMenuItemHolder<>(view, 4);
        statusItem.setTextRes(R.string.course_status);
        statusItem.setValueColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        statusItem.setTextColor(getRootView().getContext().getResources().getColor(R.color.text_color_666666));
        statusItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        // Unlike the other rows, the status row gets a fixed 53 dp height and an 18 dp bottom
        // margin, both converted to pixels for the row's context.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(statusItem.getValueView().getContext(), 53.0F));
        layoutParams.bottomMargin = AppUtils.dpToPx(statusItem.getValueView().getContext(), 18.0F);
        statusItem.setLayoutParams(layoutParams);
        return this;
    }

    public CourseDetailVu withPlanHours()
    {
        stub = ((ViewStub) rootView.findViewById(R.id.coursedetails_jhks));
        stub.setLayoutResource(R.layout.info_item_layout_2_1);
        View view = stub.inflate();
        planHoursItem = new ValueMenuItemHolder<>(view, 4);
        planHoursItem.setTextRes(R.string.plan_hour);
        planHoursItem.setValueColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        planHoursItem.setTextColor(getRootView().getContext().getResources().getColor(R.color.text_color_666666));
        planHoursItem.setBorder(12, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    public CourseDetailVu withRealHours(RealHoursStyle style)
    {
        stub = ((ViewStub) rootView.findViewById(R.id.coursedetails_sjks));
        // Only INPUT and READ inflate a row. For any other style, including SjksViewStyle,
        // no row is inflated and realHoursItem stays unset.
        if(style == RealHoursStyle.INPUT)
        {
            stub.setLayoutResource(R.layout.info_item_layout_2_1);
            View view = stub.inflate();
            realHoursItem = new ValueMenuItemHolder<>(view, 0);
            // In the INPUT style, placeholder text in the value view asks for the real hours.
            realHoursItem.getValueView().setText("请输入实际课时");
        }else if(style == RealHoursStyle.READ)
        {
            stub.setLayoutResource(R.layout.info_item_layout_2_1);
            View view = stub.inflate();
            realHoursItem = new ValueMenuItemHolder<>(view, 4);
        }else
        {
            return this;
        }
        realHoursItem.setTextRes(R.string.real_hour);
        realHoursItem.setValueColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        realHoursItem.setTextColor(getRootView().getContext().getResources().getColor(R.color.text_color_666666));
        realHoursItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));

        return this;
    }
    /**
     * Needs withRealHours with INPUT or READ first, since realHoursItem is otherwise unset.
     */
    public void setsjksListener(View.OnClickListener listener){

        realHoursItem.setOnClickListener(listener);
    }

    public void setRealHoursText(String text){
        // Text that StringUtils.isNumeric accepts gets 课时 appended, so an accepted 3 becomes 3课时;
        // any other text is shown as given.
        realHoursItem.setValue(StringUtils.isNumeric(text) ? text + "课时":text);
    }

    /**
     * Requires withStatus to have run, which initViews does.
     */
    public void setStatusText(String text){
        statusItem.setValue(text);
    }

    /**
     * One listener serves all three contact rows, and each row's value view carries that person's
     * contact as its tag. All three rows must already be inflated.
     */
    public void setContactListeners(View.OnClickListener listener, CourseDetails details) {
        managerItem.setOnClickListener(listener);
        managerItem.getValueView().setTag(details.getStudyManagerContact());
        teacherItem.setOnClickListener(listener);
        teacherItem.getValueView().setTag(details.getTeacherContact());
        studentItem.setOnClickListener(listener);
        studentItem.getValueView().setTag(details.getStudentContact());
    }

    /**
     * Chooses how withRealHours builds the real-hours row.
     */
    public static enum RealHoursStyle {
        INPUT, READ,SjksViewStyle
    }

    private SubscriberFormHost.TitleBarCallback titleBarListener = new SubscriberFormHost.TitleBarCallback() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            TextView backTV = (TextView) rootView.findViewById(R.id.ctb_btn_back);
            Drawable backwardDrawable = rootView.getResources().getDrawable(R.drawable.backward);
            // setCompoundDrawables draws within the drawable's bounds, so they are set to its
            // minimum size first; with empty bounds the icon would not show.
            backwardDrawable.setBounds(0,0,backwardDrawable.getMinimumWidth(),backwardDrawable.getMinimumHeight());
            backTV.setCompoundDrawables(backwardDrawable,null,null,null);
            backTV.setOnClickListener(listener);
        }

        @Override
        public void setTitle(int titleResId) {
            ((TextView) rootView.findViewById(R.id.ctb_title_label)).setText(titleResId);
        }

        // Undoes the hiding in inflateTitleBar, showing the button with the given background.
        @Override
        public void setFuncBtnClickListener(View.OnClickListener listener, int resId) {
            ImageView funcBtn = (ImageView) rootView.findViewById(R.id.ctb_btn_func);
            funcBtn.setBackgroundResource(resId);
            funcBtn.setOnClickListener(listener);
            funcBtn.setVisibility(View.VISIBLE);
        }
    };

    public SubscriberFormHost.TitleBarCallback getTitleBarListener() {
        return titleBarListener;
    }

    public ArrowMenuItemHolder<ImageView> getPhotoItem() {
        return photoItem;
    }

    /**
     * Only false acts: both buttons are disabled and greyed out, while true leaves them as they
     * are.
     */
    public void setActionsEnabled(boolean b) {
        if(!b)
        {
            rootView.findViewById(R.id.coursedetails_btn).setEnabled(false);
            rootView.findViewById(R.id.coursedetails_btn_reset).setEnabled(false);
            rootView.findViewById(R.id.coursedetails_btn).setBackgroundResource(R.drawable.roundconner_gray_shape2);
            rootView.findViewById(R.id.coursedetails_btn_reset).setBackgroundResource(R.drawable.roundconner_gray_shape2);
        }
    }
}
