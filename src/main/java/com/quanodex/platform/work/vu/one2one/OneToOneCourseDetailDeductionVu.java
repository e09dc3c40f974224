/*
 * Shows a one-to-one course confirmation screen with a photo, student and teacher names, extra
 * text, and confirm and cancel buttons. inflateContent inflates the content layout and then binds
 * the annotated fields, so every setter depends on it having run. The title bar is a separate
 * layout whose back button and title are set through the exposed callback, and showPicture loads
 * the course's attendance photo by course id.
 */
package com.quanodex.platform.work.vu.one2one;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.ImagePathBuilder;
import com.quanodex.platform.work.inter.SubscriberFormHost;
import com.quanodex.platform.work.mvp.BaseVu;

public class OneToOneCourseDetailDeductionVu extends BaseVu {
    /**
     * The generated view binder fills these fields during inflateContent and sets them back to
     * null on unbind.
     */
    @Bind(R.id.iv_pic)
    public ImageView ivPzqz;
    @Bind(R.id.stu_name)
    public TextView tv_stu;
    @Bind(R.id.teach_name)
    public TextView tv_teach;
    @Bind(R.id.sure)
    public Button btn_comfrim;
    @Bind(R.id.cancle)
    public Button btn_cancel;
    @Bind(R.id.tv_extra_info)
    public TextView tv_extra_info;

    private SubscriberFormHost.TitleBarCallback titleBarListener = new SubscriberFormHost.TitleBarCallback() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            // The back label and icon are set in code, and the bounds are set before
            // setCompoundDrawables because it draws only within them.
            TextView backTV = (TextView) rootView.findViewById(R.id.tv_back);
            backTV.setText("返回");
            Drawable backwardDrawable = rootView.getResources().getDrawable(R.drawable.backward);
            backwardDrawable.setBounds(0, 0, backwardDrawable.getMinimumWidth(), backwardDrawable.getMinimumHeight());
            backTV.setCompoundDrawables(backwardDrawable, null, null, null);
            backTV.setOnClickListener(listener);
        }

        @Override
        public void setTitle(int titleResId) {
            ((TextView) rootView.findViewById(R.id.tv_title)).setText(titleResId);
        }
    };

    public SubscriberFormHost.TitleBarCallback getTitleBarListener() {
        return titleBarListener;
    }

    public void setStudentName(String studentName) {
        tv_stu.setText(studentName);
    }

    public void setTeacherName(String teacherName) {
        tv_teach.setText(teacherName);
    }

    public void setExtraInfo(String courseIntro) {
        tv_extra_info.setText(courseIntro);

    }

    public void showPicture(String courseId) {
        // Both caches are off, so every call fetches the picture again; a loading image shows
        // until it arrives, and a failure image shows if it does not.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_load)
                .showImageOnFail(R.drawable.img_fail2load)
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .build();
        ImageLoader.getInstance().displayImage(
                ImagePathBuilder.buildAttendPicPath(ImagePathBuilder.AttendPicType.OneToOne, courseId),
                ivPzqz, options);

    }

    public void setCancelListener(View.OnClickListener listener) {
        // The cancel label is set together with its listener.
        btn_cancel.setText("取消");
        btn_cancel.setOnClickListener(listener);
    }

    public void setSubmitListener(View.OnClickListener listener) {
        btn_comfrim.setOnClickListener(listener);
    }


    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.onetoone_comfrime_fragment);
        viewStub.inflate();
        // Binding must follow inflate, since the bound views exist only once the content layout is
        // in rootView.
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected void inflateTitleBar(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.title_bar);
        viewStub.inflate();
    }
}
