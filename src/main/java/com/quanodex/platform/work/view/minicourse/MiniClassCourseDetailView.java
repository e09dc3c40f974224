/*
 * Builds and fills the detail screen of one mini-class course: a course name, labelled value rows,
 * a grid of six attendance-count badges, an optional photo row and an action button, each row
 * inflated into its own ViewStub in the content layout. The host drives it through two callback
 * objects. The title-bar callback sets the back button and title. On the course callback,
 * initViews, and initPhotoView for the photo row, must run before showCourse, loadPhoto or any
 * setter that touches those rows, because the holders stay null until then. Attendance badges are
 * filled either from the course or from the extras of a returned Intent, and photo clicks and load
 * results reach the host through the ActionListener given to setListener.
 */
package com.quanodex.platform.work.view.minicourse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.ImagePathBuilder;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.entity.StudentAttendanceParam;
import com.quanodex.platform.work.frg.miniclass.AttendanceCounts;
import com.quanodex.platform.work.inter.ClassCourseCallback;
import com.quanodex.platform.work.inter.SubscriberFormHost;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.widget.ArrowMenuItemHolder;
import com.quanodex.platform.work.widget.ItemBadgeHolder;
import com.quanodex.platform.work.widget.ValueMenuItemHolder;

import java.util.ArrayList;

/**
 * 小班课 课程详情
 */
public class MiniClassCourseDetailView extends BaseVu {

    /**课时日期*/
    private ValueMenuItemHolder<TextView> dateItem;
    /**课时时间*/
    private ValueMenuItemHolder<TextView> timeItem;
    /**老师*/
    private ValueMenuItemHolder<TextView> teacherItem;
    /**班主任*/
    private ValueMenuItemHolder<TextView> managerItem;
    /**教室*/
    private ValueMenuItemHolder<TextView> classroomItem;
    /**课程状态*/
    private ValueMenuItemHolder<TextView> statusItem;
    /**课时*/
    private ValueMenuItemHolder<TextView> hoursItem;

    /**
     * Title text view, looked up in initViews; showCourse and loadPhoto both use it, so both need
     * initViews to have run first.
     */
    private TextView courseNameView;
    private ArrowMenuItemHolder<ImageView> photoItem;
    private Button actionButton;
    /**
     * Scratch reference reused by every init method; it only ever holds the stub inflated last and
     * carries no state from one call to the next.
     */
    private ViewStub stubView;
    /**
     * Root of the inflated attendance row; setsdxsClickListener attaches to it, so it stays null
     * until initStudentCountItem has run.
     */
    private View studentCountView;
    /**
     * The six attendance badges are created in initStudentCountGrid; showAttendanceCounts fills
     * all six, while updateAttendance changes only the complete, leave, absent and late ones.
     */
    private ItemBadgeHolder absentItem;
    private ItemBadgeHolder deductionItem;
    private ItemBadgeHolder leaveItem;
    private ItemBadgeHolder completeItem;
    private ItemBadgeHolder lateItem;
    private ItemBadgeHolder totalItem;
    /**
     * Host callback for photo clicks and load results; it is read when those events fire, so it
     * may be set after loadPhoto is called, and while it is null both events are silent.
     */
    private ActionListener photoListener;

    @Override
    protected void inflateContent(ViewStub stub) {
        // The content layout must contain every stub id the init methods look up, or findViewById
        // returns null and the following inflate call fails.
        stub.setLayoutResource(R.layout.fragment_onetoone_course_detail);
        stub.inflate();
    }

    @Override
    protected void inflateTitleBar(ViewStub stub) {
        stub.setLayoutResource(R.layout.title_bar);
        stub.inflate();
    }

    /**
     *  设置课程日期
     */
    public MiniClassCourseDetailView initDateItem(){
        // A ViewStub replaces itself with its layout when inflated, so each init method works only
        // once; a second call finds no stub and fails. The same pattern of label, value colour,
        // text colour and border repeats for every value row below.
        stubView = (ViewStub) rootView.findViewById(R.id.coursedetails_skrq);
        stubView.setLayoutResource(R.layout.info_item_layout_2_1);
        View noteItem = stubView.inflate();
        dateItem = new ValueMenuItemHolder<TextView>(noteItem,4);
        dateItem.setTextRes(R.string.course_date);
        dateItem.setValueColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        dateItem.setTextColor(getRootView().getContext().getResources().getColor(R.color.text_color_666666));
        dateItem.setBorder(12, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     *   设置课程时间
     */
    public MiniClassCourseDetailView initTimeItem(){
        stubView = (ViewStub) rootView.findViewById(R.id.coursedetails_sksj);
        stubView.setLayoutResource(R.layout.info_item_layout_2_1);
        View noteItem = stubView.inflate();
        timeItem = new ValueMenuItemHolder<TextView>(noteItem,4);
        timeItem.setTextRes(R.string.course_time);
        timeItem.setValueColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        timeItem.setTextColor(getRootView().getContext().getResources().getColor(R.color.text_color_666666));
        timeItem.setBorder(12, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }


    /**
     * 设置课程老师
     */
    public MiniClassCourseDetailView initTeacherItem(){
        stubView = (ViewStub) rootView.findViewById(R.id.coursedetails_ls);
        stubView.setLayoutResource(R.layout.info_item_layout_2_1);
        View noteItem = stubView.inflate();
        teacherItem = new ValueMenuItemHolder<TextView>(noteItem,4);
        teacherItem.setTextRes(R.string.teacher);
        // Teacher and manager values use a green colour, unlike the grey date, time, classroom,
        // status and hours values; setContactClickListener later makes these two rows clickable.
        teacherItem.setValueColor(rootView.getResources().getColor(R.color.secondary_green));
        teacherItem.setTextColor(getRootView().getContext().getResources().getColor(R.color.text_color_666666));
        teacherItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * 设置班主任
     */
    public MiniClassCourseDetailView initManagerItem(){
        stubView = (ViewStub) rootView.findViewById(R.id.coursedetails_xg);
        stubView.setLayoutResource(R.layout.info_item_layout_2_1);
        View noteItem = stubView.inflate();
        managerItem = new ValueMenuItemHolder<TextView>(noteItem,4);
        managerItem.setTextRes(R.string.banzhuren);
        managerItem.setValueColor(rootView.getResources().getColor(R.color.secondary_green));
        managerItem.setTextColor(getRootView().getContext().getResources().getColor(R.color.text_color_666666));
        managerItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * Private, but still reached through the initViews chain, which calls it right after
     * initHoursItem.
     */
    private MiniClassCourseDetailView initClassroomItem(){
        stubView = (ViewStub) rootView.findViewById(R.id.coursedetails_js);
        stubView.setLayoutResource(R.layout.info_item_layout_2_1);
        View noteItem = stubView.inflate();
        classroomItem = new ValueMenuItemHolder<TextView>(noteItem,4);
        classroomItem.setTextRes(R.string.class_room);
        classroomItem.setValueColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        classroomItem.setTextColor(getRootView().getContext().getResources().getColor(R.color.text_color_666666));
        classroomItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * 设置课程状态
     */
    public MiniClassCourseDetailView initStatusItem(){
        stubView = (ViewStub) rootView.findViewById(R.id.coursedetails_kczt);
        stubView.setLayoutResource(R.layout.info_item_layout_2_1);
        View noteItem = stubView.inflate();
        statusItem = new ValueMenuItemHolder<TextView>(noteItem,4);
        statusItem.setTextRes(R.string.course_status);
        statusItem.setValueColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        statusItem.setTextColor(getRootView().getContext().getResources().getColor(R.color.text_color_666666));
        statusItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));

        // Only the status row gets a fixed height of 53dp and an 18dp bottom margin, both
        // converted to pixels with the value view's context; the other rows keep the size from
        // their layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtils.dpToPx(statusItem.getValueView().getContext(),53.0F));
        layoutParams.bottomMargin = AppUtils.dpToPx(statusItem.getValueView().getContext(),18.0F);
        statusItem.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * 设置计划课时
     */
    public MiniClassCourseDetailView initHoursItem(){
        stubView = (ViewStub) rootView.findViewById(R.id.coursedetails_jhks);
        stubView.setLayoutResource(R.layout.info_item_layout_2_1);
        View noteItem = stubView.inflate();
        hoursItem = new ValueMenuItemHolder<TextView>(noteItem,4);
        hoursItem.setTextRes(R.string.plan_hour);
        hoursItem.setValueColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        hoursItem.setTextColor(getRootView().getContext().getResources().getColor(R.color.text_color_666666));
        hoursItem.setBorder(12, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * Called in the initViews chain between initClassroomItem and initStudentCountItem; it returns
     * this without touching any view.
     */
    public MiniClassCourseDetailView initExtraItems(){
        return this;
    }

    /**
     * 实到学生人数
     */
    private MiniClassCourseDetailView initStudentCountItem(){
        // Inflates the attendance row, sets its title, then builds the badge grid inside it; the
        // grid stubs are looked up in this inflated row, not in rootView.
        stubView = (ViewStub) rootView.findViewById(R.id.coursedetails_sdxs);
        stubView.setLayoutResource(R.layout.info_item_layout_5);
        studentCountView = stubView.inflate();
        TextView txt_title = (TextView)studentCountView.findViewById(R.id.tv_real_student_num);
        txt_title.setText(R.string.real_studentNum);
        txt_title.setTextColor(rootView.getResources().getColor(R.color.text_color_666666));
        initStudentCountGrid(studentCountView);
        return this;
    }

    private void initStudentCountGrid(View root){
        // Each badge stub gets the same grid-item layout wrapped in an ItemBadgeHolder; counts and
        // icon texts are set later, by showAttendanceCounts or updateAttendance.
        stubView = (ViewStub) root.findViewById(R.id.vs_total);
        stubView.setLayoutResource(R.layout.real_student_grid_item);
        totalItem = new ItemBadgeHolder(stubView.inflate());

        stubView = (ViewStub) root.findViewById(R.id.vs_complete);
        stubView.setLayoutResource(R.layout.real_student_grid_item);
        completeItem = new ItemBadgeHolder(stubView.inflate());

        stubView = (ViewStub) root.findViewById(R.id.vs_Leave);
        stubView.setLayoutResource(R.layout.real_student_grid_item);
        leaveItem = new ItemBadgeHolder(stubView.inflate());

        stubView = (ViewStub) root.findViewById(R.id.vs_Absent);
        stubView.setLayoutResource(R.layout.real_student_grid_item);
        absentItem = new ItemBadgeHolder(stubView.inflate());

        stubView = (ViewStub) root.findViewById(R.id.vs_Deduction);
        stubView.setLayoutResource(R.layout.real_student_grid_item);
        deductionItem = new ItemBadgeHolder(stubView.inflate());

        stubView = (ViewStub) root.findViewById(R.id.vs_bu);
        stubView.setLayoutResource(R.layout.real_student_grid_item);
        lateItem = new ItemBadgeHolder(stubView.inflate());

    }


    /**
     * 拍照
     */
    private void initPhotoItem() {
        // Not part of initViews; it only runs through detailCallback.initPhotoView, and
        // getPhotoItem, setPzqmClickListener and loadPhoto all need it to have run first.
        stubView = (ViewStub) rootView.findViewById(R.id.coursedetails_pzqm);
        stubView.setLayoutResource(R.layout.info_item_layout_7);
        View noticeItem = stubView.inflate();
        photoItem = new ArrowMenuItemHolder<ImageView>(noticeItem);
        photoItem.setTextRes(R.string.take_photo);
        photoItem.setTextColor(getRootView().getContext().getResources().getColor(R.color.text_color_666666));
        photoItem.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
    }


    /**
     * Needs initViews first. One listener serves both rows, and each row's value view is tagged
     * with the matching mobile number from the course.
     */
    public void setContactClickListener(View.OnClickListener listener , MiniClassCourse course) {
        managerItem.setOnClickListener(listener);
        managerItem.getValueView().setTag(course.getStudyManageMobile());
        teacherItem.setOnClickListener(listener);
        teacherItem.getValueView().setTag(course.getTeacherMobile());
    }

    public SubscriberFormHost.TitleBarCallback getTitleBarCallback(){
        return  titleBarCallback;
    }

    public ClassCourseCallback getDetailCallback(){
        return  detailCallback;
    }

    public ArrowMenuItemHolder<ImageView> getPhotoItem() {
        return photoItem;
    }

    /**
     * Course-side callback handed to the host through getDetailCallback; its methods use the outer
     * view's fields, so initViews has to run before showCourse and initPhotoView before loadPhoto.
     */
    private ClassCourseCallback detailCallback =new ClassCourseCallback() {

        @Override
        public void showCourse(MiniClassCourse mCourse) {
            dateItem.setValue(mCourse.getCourseDate());
            // Start and end times are joined with a hyphen, e.g. 09:00 and 10:30 give 09:00-10:30.
            timeItem.setValue(mCourse.getCourseTime()+"-"+mCourse.getCourseEndTime());
            teacherItem.setValue(mCourse.getTeacherName());
            managerItem.setValue(mCourse.getStudyManegerName());
            classroomItem.setValue(mCourse.getClassroom());
            statusItem.setValue(mCourse.getCourseStatusName());
            // The hour count is shown with the 课时 suffix, e.g. 2 becomes 2课时.
            hoursItem.setValue(String.valueOf(mCourse.getCourseHours())+"课时");
            courseNameView.setText(mCourse.getMiniClassName());
        }

        @Override
        public void initViews() {
            courseNameView = (TextView)rootView.findViewById(R.id.coursedetails_name);
            // Each call returns this so the rows can be chained; every call inflates a different
            // stub id, so a second initViews fails at the first, already-inflated stub.
            initDateItem().initTimeItem().initTeacherItem().initManagerItem().initStatusItem().initHoursItem().initClassroomItem().initExtraItems().initStudentCountItem();
        }

        @Override
        public void setActionButton(String text, View.OnClickListener onClickListener) {
            // Making the button container visible is what shows the button; its text and click
            // listener are set before that.
            actionButton = (Button) rootView.findViewById(R.id.coursedetails_btn);
            actionButton.setText(text);
            actionButton.setOnClickListener(onClickListener);
            rootView.findViewById(R.id.coursedetails_btn_layout).setVisibility(View.VISIBLE);
        }

        @Override
        public void initPhotoView() {
            initPhotoItem();
        }


        @Override
        public void loadPhoto(final MiniClassCourse course) {
            // 图片
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(courseNameView.getContext().getResources().getDrawable(R.drawable.tianjiaxiangpian))
                    .cacheOnDisk(true).build();
            
            // The image address is built from the mini-class attendance-picture type and the
            // course id, and the image is shown in the photo row's value view.
            ImageLoader.getInstance().displayImage(
                    ImagePathBuilder.buildAttendPicPath(ImagePathBuilder.AttendPicType.MiniClass,course.getMiniClassCourseId()),
                    photoItem.getValueView(), options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ((ImageView) view).setBackgroundResource(R.drawable.takephoto_border);
                            photoItem.getValueView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // photoListener is read at click time, so a listener set after
                                    // the load finished still receives the course.
                                    if (photoListener != null) {
                                        photoListener.onSelect(course);
                                    }

                                }
                            });
                            // enabled is true exactly when a non-null bitmap came back; the host
                            // is told on every completed load while a listener is set.
                            if (photoListener != null) {
                                boolean result = false;
                                if (loadedImage == null) {
                                    result = false;
                                } else {
                                    result = true;
                                }
                                photoListener.onEnabledChanged(result);
                            }

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }
    };

    /**
     * Title-bar callback handed to the host through getTitleBarCallback; it expects the layout
     * inflated in inflateTitleBar to hold tv_back and tv_title.
     */
    private SubscriberFormHost.TitleBarCallback titleBarCallback = new SubscriberFormHost.TitleBarCallback() {

        @Override
        public void setBackBtnClickListener(View.OnClickListener backBtnClickListener) {
            TextView backView = (TextView)rootView.findViewById(R.id.tv_back);
            backView.setText(R.string.back);
            Drawable drawableBack = rootView.getResources().getDrawable(R.drawable.backward);
            // 设置Drawable的大小
            drawableBack.setBounds(0, 0, drawableBack.getMinimumWidth(),drawableBack.getMinimumHeight());
            // setCompoundDrawables uses the drawable's own bounds, so the setBounds call just
            // before it is needed for the back arrow to appear at its natural size.
            backView.setCompoundDrawables(drawableBack, null, null, null);
            backView.setOnClickListener(backBtnClickListener);
        }

        @Override
        public void setTitle(int resTitle) {
            ((TextView) rootView.findViewById(R.id.tv_title)).setText(resTitle);
        }
    };

    /**
     * Implemented by the host: onSelect gets the course when the loaded photo is clicked, and
     * onEnabledChanged gets whether the last completed load produced a bitmap.
     */
    public interface ActionListener<T> {
        /**
         * 点击照片
         */
        public void onSelect(T t);

        public void onEnabledChanged(boolean enabled);
    }

    public void refreshCourse(MiniClassCourse course){


    }
    
    /**
     * Needs initViews first, since studentCountView is created by initStudentCountItem.
     */
    public void setsdxsClickListener( View.OnClickListener listener){

        studentCountView.setOnClickListener(listener);
    }

    public void setListener(ActionListener listener) {
        photoListener = listener;
    }

    public void setPzqmClickListener(View.OnClickListener listener){

        // This listener goes on the whole photo row, while a click on the image itself reaches
        // photoListener once a load has completed.
        photoItem.setOnClickListener(listener);
    }

    /**
     * With no Intent, all six badges are refreshed from the course and null is returned. Otherwise
     * a non-null num_result extra overwrites only the complete, leave, absent and late counts
     * (e.g. 5, 1, 0, 2 show as those digits), leaving total, deduction and every icon text as they
     * were. The returned list is the attendance_result extra, or null if that extra is absent.
     */
    public ArrayList<StudentAttendanceParam> updateAttendance(MiniClassCourse item,Intent data){
        ArrayList<StudentAttendanceParam> models = null;
        if (data == null) {
            showAttendanceCounts(item);
        } else {
            if (data.hasExtra("num_result")) {
                AttendanceCounts counts = (AttendanceCounts) data.getSerializableExtra("num_result");
                if (counts != null){

                    completeItem.setCount(String.valueOf(counts.getCompleteNum()));
                    leaveItem.setCount(String.valueOf(counts.getLeaveNum()));
                    absentItem.setCount(String.valueOf(counts.getAbsentNum()));
                    lateItem.setCount(String.valueOf(counts.getLateNum()));
                }
            }
            if (data.hasExtra("attendance_result")) {
                models = data.getParcelableArrayListExtra("attendance_result");
            }

        }
        return models;
    }

    public void showAttendanceCounts(MiniClassCourse item){
        // Each badge gets its icon text and its count from the matching course getter; initViews
        // must have built the grid first.
        totalItem.setIconText(R.string.ying);
        totalItem.setCount(String.valueOf(item.getAttendanceCount()));

        completeItem.setCount(String.valueOf(item.getCompleteClassPeopleNum()));
        completeItem.setIconText(R.string.shang);

        leaveItem.setCount(String.valueOf(item.getLeaveClassPeopleNum()));
        leaveItem.setIconText(R.string.jia);

        absentItem.setCount(String.valueOf(item.getAbsentClassPeopleNum()));
        absentItem.setIconText(R.string.que);

        deductionItem.setCount(String.valueOf(item.getDeductionCount()));
        deductionItem.setIconText(R.string.kou);

        lateItem.setCount(String.valueOf(item.getLateClassPeopleNum()));
        lateItem.setIconText(R.string.chi);

    }
    public void setActionEnabled(boolean flag) {

        // Only a false flag has an effect: the main and reset buttons are both disabled and given
        // a grey background, while true leaves them as they are.
        if (!flag){
            rootView.findViewById(R.id.coursedetails_btn).setEnabled(flag);
            rootView.findViewById(R.id.coursedetails_btn_reset).setEnabled(flag);

            rootView.findViewById(R.id.coursedetails_btn).setBackgroundResource(R.drawable.roundconner_gray_shape2);

            rootView.findViewById(R.id.coursedetails_btn_reset).setBackgroundResource(R.drawable.roundconner_gray_shape2);
        }
    }
}
