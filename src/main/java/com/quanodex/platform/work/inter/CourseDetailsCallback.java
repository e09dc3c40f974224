package com.quanodex.platform.work.inter;

import android.view.View;

import com.quanodex.platform.work.entity.CourseDetails;

/**
 * Fills the one-to-one course detail screen.
 */
public interface CourseDetailsCallback {

    /**
     * Needs initViews first.
     */
    void showDetails(CourseDetails details);

    void initViews();

    void setActionButton(String text, View.OnClickListener listener);

    void initPhotoView();

    /**
     * Needs initPhotoView first.
     */
    void loadPhoto(CourseDetails details);
}
