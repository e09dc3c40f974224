/*
 * Holds the views of the one-to-one confirmation screen: an image, the student and teacher names,
 * extra info text, and confirm and cancel buttons, all bound in inflateContent, plus a standard
 * title bar inflated in inflateTitleBar. The caller fills the texts through the setters, loads the
 * picture with showProofImage and attaches handlers to the two buttons. Title bar setup goes
 * through getTitleBarListener; its methods search rootView when invoked, so the title bar layout
 * must exist by then.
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
import com.quanodex.platform.work.inter.SubscriberFormHost.TitleBarCallback;
import com.quanodex.platform.work.mvp.BaseVu;

public class OneToOneCourseDetailComfrimeVu extends BaseVu {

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

    private TitleBarCallback titleBarListener = new TitleBarCallback() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            TextView backBtn = (TextView) rootView.findViewById(R.id.tv_back);
            backBtn.setText("返回");
            Drawable drawable = rootView.getResources().getDrawable(R.drawable.backward);
            // Bounds must be set by hand because setCompoundDrawables uses them as given; this
            // sizes the icon to the drawable's minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            backBtn.setCompoundDrawables(drawable, null, null, null);
            backBtn.setOnClickListener(listener);
        }

        @Override
        public void setTitle(int resId) {
            TextView textView = (TextView) rootView.findViewById(R.id.tv_title);
            textView.setText(resId);
        }
    };

    public TitleBarCallback getTitleBarListener() {
        return titleBarListener;
    }

    public void setStudentName(String name) {
        tv_stu.setText(name);
    }

    public void setTeacherName(String name) {
        tv_teach.setText(name);
    }


    public void setExtraInfo(String extraInfo) {
        tv_extra_info.setText(extraInfo);
    }

    public void showProofImage(String picName) {
        // Shows placeholder images while loading and on failure, and turns off both disk and
        // memory caching, so each call fetches the image again.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_load)
                .showImageOnFail(R.drawable.img_fail2load).cacheOnDisk(false).cacheInMemory(false).build();
        // The URL is built from the picture name with the OneToOne attendance type.
        String url = ImagePathBuilder.buildAttendPicPath(ImagePathBuilder.AttendPicType.OneToOne, picName);
        ImageLoader.getInstance().displayImage(url, ivPzqz, options);
    }

    public void setCancelListener(View.OnClickListener listener) {
        this.btn_cancel.setOnClickListener(listener);
    }

    public void setSubmitListener(View.OnClickListener listener) {
        this.btn_comfrim.setOnClickListener(listener);
    }

    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.onetoone_comfrime_fragment);
        stub.inflate();
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected void inflateTitleBar(ViewStub stub) {
        stub.setLayoutResource(R.layout.title_bar);
        stub.inflate();
    }
}
