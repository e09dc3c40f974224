package com.quanodex.platform.work.inter;

import android.view.View;

import com.quanodex.platform.work.entity.MiniClassCourse;

/**
 * Fills the mini class course detail screen.
 */
public interface ClassCourseCallback {

    /**
     * Needs initViews first.
     */
    void showCourse(MiniClassCourse course);

    void initViews();

    void setActionButton(String text, View.OnClickListener listener);

    void initPhotoView();

    /**
     * Needs initPhotoView first.
     */
    void loadPhoto(MiniClassCourse course);
}
