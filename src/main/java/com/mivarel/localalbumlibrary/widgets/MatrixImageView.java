package com.mivarel.localalbumlibrary.widgets;

import android.content.Context;
import android.view.View;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A pinch-zoomable, pannable image view for full-screen previews; a single tap anywhere on it is
 * reported through OnSingleTapListener.
 */
public class MatrixImageView extends PhotoView {

    private OnSingleTapListener singleTapListener;

    public MatrixImageView(Context context) {
        super(context);
        setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap();
                }
            }
        });
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    public interface OnSingleTapListener {
        void onSingleTap();
    }
}
