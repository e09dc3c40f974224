/*
 * Shows one course image full-screen in a zoomable view with a caption, and closes the activity on
 * a tap. The activity intent must carry title, image URL and real-course extras. onCreate reads
 * them, bindContent inflates the content stub and finds the views, and each resume loads the image
 * with disk caching. The caption is written only once the image has finished loading.
 */
package com.quanodex.platform.work.frg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.prileria.android.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quanodex.platform.work.R;

import uk.co.senab.photoview.PhotoView;

/**
 * check out the image
 */
public class CourseImageFragment extends BannerOnePageFragment {
    private PhotoView photoView;
    private String titleName;
    private String imageUrl;
    private String realCourse;
    private String secondLine;
    private TextView courseInfoView;
    /**
     * Shows a placeholder while loading and writes the caption on completion; nothing is done on
     * failure or cancellation, so the placeholder stays.
     */
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // The cast holds because loadImage always passes photoView as the target.
            PhotoView imageView = (PhotoView) view;
            imageView.setImageResource(R.drawable.img_load);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // For example, title "Math" with realCourse "2" gives "Math 实际课时： 2", while an empty
            // realCourse shows just "Math".
            if (StringUtil.isEmpty((CharSequence) realCourse)) {
                courseInfoView.setText(titleName);
            } else {
                courseInfoView.setText(titleName + " 实际课时： " + realCourse);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    @Override
    protected void bindTitleBar(ViewStub titlebar) {
    }

    @Override
    protected void bindContent(ViewStub content) {
        content.setLayoutResource(R.layout.rotate_fragment_layout);
        View view = content.inflate();
        courseInfoView = (TextView) view.findViewById(R.id.tv_course_info);
        photoView = (PhotoView) view.findViewById(R.id.photoview);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public void loadImage(String loadUrl, ImageLoadingListener imageLoadingListener) {
        // Disk caching lets later resumes reuse the downloaded file.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(loadUrl, photoView, options, imageLoadingListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent extras = getActivity().getIntent();
        // The first three extras are required and each throws when missing; Key_Second_line is
        // optional.
        if (extras != null) {
            if (extras.hasExtra("key_title_name")) {
                titleName = extras.getStringExtra("key_title_name");
            } else {
                throw new IllegalArgumentException("title name is empty");
            }
            if (extras.hasExtra("key_image_url")) {
                imageUrl = extras.getStringExtra("key_image_url");
            } else {
                throw new IllegalArgumentException("imageUrl is null");
            }
            if (extras.hasExtra("key_real_course")) {
                realCourse = extras.getStringExtra("key_real_course");
            } else {
                throw new IllegalArgumentException("imageUrl is null");
            }
            if (extras.hasExtra("Key_Second_line")) {
                secondLine = extras.getStringExtra("Key_Second_line");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onActivityCreated has bound photoView and courseInfoView, which the load and
        // its listener need, and reloads the image on every resume.
        loadImage(imageUrl, imageLoadingListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
