package com.prileria.android.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that takes the full size offered by its parent instead of
 * keeping the video's aspect ratio.
 */
public class VideoViewFull extends VideoView {

	public VideoViewFull(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VideoViewFull(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoViewFull(Context context) {
		super(context);
	}

	/**
	 * Ignores the video's size and takes whatever the measure specs allow. With 0 as the default,
	 * an UNSPECIFIED spec gives 0.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

}
