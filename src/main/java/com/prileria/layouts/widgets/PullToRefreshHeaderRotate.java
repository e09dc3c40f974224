/*
 * Builds a 50 dp header with a centered title and a left-hand arrow image. During a pull the arrow
 * is turned in step with the drag through an image matrix, and while refreshing it spins with a
 * looping animation. Each state writes its title from a string resource, with tipLabel passed as
 * the format argument.
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileria.layouts.R;

public class PullToRefreshHeaderRotate extends PullToRefreshHeaderBase {
	
	/**
	 * Two full turns about the view's center every 1200 ms, repeated with no end at a constant
	 * speed.
	 */
	private RotateAnimation rotateAnimation;
	static final Interpolator linearInterpolator = new LinearInterpolator();
	private Matrix rotateMatrix;//矩阵
	private TextView titleView;
	private ImageView arrowView;
	private String tipLabel = ""; // 显示刷新时候的拟对象提示
	private int centerX;
	private int centerY;

	public PullToRefreshHeaderRotate(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	@Override
	public void showPullToRefresh(){
		arrowView.clearAnimation();
		// Stopping the spin leaves the arrow at whatever angle the last onPull matrix set.
		titleView.setText(String.format(getResources().getString(R.string.pullToRefresh), tipLabel));
	}
	
	@Override
	public void showRefreshing(){
		arrowView.startAnimation(rotateAnimation);
		titleView.setText(String.format(getResources().getString(R.string.Refreshing), tipLabel));
	}
	
	@Override
	public void showReleaseToRefresh(){
		arrowView.clearAnimation();
		titleView.setText(String.format(getResources().getString(R.string.releaseToRefresh), tipLabel));
	}
	
	/**
	 * Runs from the constructor, so the header sets its own layout params and these replace any
	 * size given in XML.
	 */
	public void initViews(Context context) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) dp2px(context, 50f));
		setLayoutParams(params);
		setBackgroundColor(0xfff5f5f5);

		titleView = new TextView(context);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(params1);
		titleView.setTextSize(15f);
		addView(titleView);
		
		arrowView = new ImageView(getContext());
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		params2.leftMargin = (int)dp2px(getContext(), 24f);
		arrowView.setLayoutParams(params2);
		arrowView.setImageResource(R.drawable.default_ptr_rotate);
		// The center must be known before the first onPull; if the image has no drawable, both
		// values stay 0 and rotation turns about the top-left corner.
		setDrawableCenter(arrowView.getDrawable());
		rotateMatrix = new Matrix();
		// MATRIX scale type is what lets setImageMatrix control the drawn image.
		arrowView.setScaleType(ImageView.ScaleType.MATRIX);
		arrowView.setImageMatrix(rotateMatrix);
		addView(arrowView);
		
		rotateAnimation = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF,  
		        0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(linearInterpolator);
		rotateAnimation.setDuration(1200);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
	}

	public float dp2px(Context context, float dp) {
		return context.getResources().getDisplayMetrics().density * dp + 0.5f;
	}

	public void setDrawableCenter(Drawable drawable){
		if (drawable != null) {
			centerX = Math.round((float) drawable.getIntrinsicWidth() / 2.0F);
			centerY = Math.round((float) drawable.getIntrinsicHeight() / 2.0F);
		}
	}
	
	@Override
	public void onPull(float distance) {
		// The angle is 90 degrees per unit of distance, e.g. 0.5 gives 45 degrees and 2.0 gives
		// 180.
		rotateMatrix.setRotate(90 * distance, centerX, centerY);//以中心来旋转
		arrowView.setImageMatrix(rotateMatrix);
	}

}
