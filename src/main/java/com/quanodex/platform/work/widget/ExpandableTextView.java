/*
 * Vertical container that shows a text child cut to a set number of lines, with a button that
 * switches between that capped height and the full text height. setText flags the view, and the
 * next onMeasure measures the text uncapped. Only when the text exceeds the line limit does that
 * pass record the full height, cap the lines, show the button and store the capped height. A click
 * on the text or the button flips mExpanded and runs ExpandAnimation, which resizes the container
 * and the text frame by frame while touches are intercepted. The listener is told when the
 * animation ends.
 */
package com.quanodex.platform.work.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanodex.platform.work.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener
{
    private static final String TAG = ExpandableTextView.class.getSimpleName();
    private static final int DEFAULT_MAX_COLLAPSED_LINES = 8;

    protected TextView mExpandableContentTextView;

    protected ImageButton mExpandCollapseButton;
    private Drawable mExpandDrawable;
    private Drawable mCollapseDrawable;
    /**
     * Starts true. When it is true at measure time the text is capped to mMaxCollapsedLines and
     * the button shows mExpandDrawable.
     */
    private boolean mExpanded = true;

    /**
     * Full text height including compound padding, taken from the uncapped measure pass.
     */
    private int mBottomSpace;

    private int mMaxCollapsedLines;
    /**
     * Measured height of the whole view with the lines capped; the target height when a click
     * leaves mExpanded true.
     */
    private int mCollapseHeight;
    /**
     * Container height minus text height, captured after layout. It is subtracted from each
     * animated height to get the text's max height.
     */
    private int mTextPadding;

    private int mAnimationDurationMillis;
    private float mAlphaValue;

    private SparseBooleanArray mExpandStateSparseArray;
    private int mPosition;

    private OnExpandStateChangeListener mListener;

    /**
     * Set by setText so that only the first visible measure pass after new text does the line
     * check.
     */
    private boolean mNeedMeasured;
    private boolean mIsAnimating;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context,
                              AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(attributeSet);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initAttributes(attributeSet);
    }

    @Override
    public void setOrientation(int orientation) {
        // Horizontal orientation throws; initAttributes sets VERTICAL through this override.
        if(HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing while the button is hidden, which is the case when the text fit within
        // the line limit.
        if(mExpandCollapseButton.getVisibility() == View.VISIBLE){
            mExpanded = !mExpanded;
            mExpandCollapseButton.setImageDrawable(mExpanded ? mExpandDrawable : mCollapseDrawable);

            if (mExpandStateSparseArray != null)
                mExpandStateSparseArray.put(mPosition, mExpanded);

            mIsAnimating = true;
            Animation animation;
            if(mExpanded){
                // Animates from the current height down to the stored capped height.
                animation = new ExpandAnimation(ExpandableTextView.this, getHeight(),mCollapseHeight);
            }else{
                // The target is the current height plus the gap between the full and the currently
                // shown text height. For example, height 200, text shown at 180 and full text at
                // 500 gives 520.
                animation = new ExpandAnimation(ExpandableTextView.this, getHeight(),getHeight()+mBottomSpace-mExpandableContentTextView.getHeight());
            }
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {
                    // Dims the text to the starting alpha before any frame runs;
                    // applyTransformation raises it back toward 1.
                    setViewAlpha(mExpandableContentTextView,mAlphaValue);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    clearAnimation();
                    mIsAnimating = false;

                    if(mListener!=null){
                        // Receives the negation of mExpanded as its isExpanded argument.
                        mListener.onExpandStateChanged(mExpandableContentTextView, !mExpanded);
                    }
                }
            });
            // Cancels any running animation before the new one starts.
            clearAnimation();
            startAnimation(animation);
        }
    }

    // swallow touch events while the expand/collapse animation is running
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIsAnimating;
    }

    @Override
    protected void onFinishInflate() {
        findViews();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skipped while the view is GONE, so the check waits for a pass where the view is shown.
        if(mNeedMeasured && getVisibility()!=View.GONE) {
            mNeedMeasured = false;
            mExpandCollapseButton.setVisibility(View.GONE);
            // Measures with no line cap first, so getLineCount reports the full number of lines.
            mExpandableContentTextView.setMaxLines(Integer.MAX_VALUE);

            // measured
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            if(mExpandableContentTextView.getLineCount() <= mMaxCollapsedLines) {
                // Short text returns after the uncapped pass, leaving the button hidden and no
                // heights recorded.
                return;
            }

            mBottomSpace = getTextHeight(mExpandableContentTextView);
            if(mExpanded) {
                mExpandableContentTextView.setMaxLines(mMaxCollapsedLines);
            }

            mExpandCollapseButton.setVisibility(View.VISIBLE);

            // Measures again so the measured size reflects the capped lines and the now visible
            // button.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            if(mExpanded) {
                // post with runnable can make sure the view's height measured
                mExpandableContentTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        mTextPadding = getHeight() - mExpandableContentTextView.getHeight();
                    }
                });
                // getMeasuredHeight is valid right after measuring, unlike getHeight, which the
                // posted runnable reads only after layout.
                mCollapseHeight = getMeasuredHeight();
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    public void setText(@Nullable CharSequence text) {
        mNeedMeasured = true;
        mExpandableContentTextView.setText(text);
        // Empty or null text hides the whole view.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        clearAnimation();
        mIsAnimating = false;
        // Undoes the max height and the fixed height left by a previous animation, so the new text
        // measures at its natural size.
        mExpandableContentTextView.setMaxHeight(Integer.MAX_VALUE);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        requestLayout();
    }

    /**
     * get TextView's content.
     * @return return {@link TextView#getText()}, if TextView is null return empty string
     */
    @Nullable
    public CharSequence getText() {
        return mExpandableContentTextView == null ? "" : mExpandableContentTextView.getText();
    }

    private void initAttributes(AttributeSet attributeSet) {
        Context context = getContext();
        // Attributes are read by index 0 to 4: collapsed line count (default 8), animation
        // duration in ms (default 300), starting alpha (default 0.7), then the expand and collapse
        // drawables.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.ExpandableTextView);
        mMaxCollapsedLines = attributes.getInt(0, DEFAULT_MAX_COLLAPSED_LINES);
        mAnimationDurationMillis = attributes.getInt(1, 300);
        mAlphaValue = attributes.getFloat(2, 0.7f);
        mExpandDrawable = attributes.getDrawable(3);
        mCollapseDrawable = attributes.getDrawable(4);

        // Missing drawables fall back to the bundled holo icons.
        if(mExpandDrawable==null) {
            mExpandDrawable = loadDrawable(getContext(), R.drawable.ic_expand_small_holo_light);
        }

        if(mCollapseDrawable==null) {
            mCollapseDrawable = loadDrawable(getContext(), R.drawable.ic_collapse_small_holo_light);
        }
        attributes.recycle();

        setOrientation(VERTICAL);
        // Hidden until setText supplies non-empty text.
        setVisibility(GONE);

    }

    // 寻找子叶
    private void findViews() {

        // Requires children with the ids expandable_text and expand_collapse. Both get this view
        // as their click listener, so tapping the text also toggles.
        mExpandableContentTextView = (TextView) findViewById(R.id.expandable_text);
        mExpandableContentTextView.setOnClickListener(this);

        mExpandCollapseButton = (ImageButton)findViewById(R.id.expand_collapse);
        mExpandCollapseButton.setImageDrawable(mExpanded ? mExpandDrawable : mCollapseDrawable);
        mExpandCollapseButton.setOnClickListener(this);
    }

    private static boolean isHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isLollipopMr1() {
        return Build.VERSION.SDK_INT >= 22;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setViewAlpha(View view,float alpha) {
        if(isHoneycomb()) {
            view.setAlpha(alpha);
        } else {
            // setAlpha没有这个api
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            // 设置执行时间
            alphaAnimation.setDuration(0);
            // setFillAfter 设置为true的话，动画执行完停留在动画的结束位置
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    @SuppressWarnings("deprecation")
    private static Drawable loadDrawable(@NonNull Context context,
                                         @DrawableRes int drawableResId) {
        Resources resources = context.getResources();
        if(isLollipopMr1()) {
            return resources.getDrawable(drawableResId);
        } else {
            return resources.getDrawable(drawableResId);
        }
    }

    /**
     * calculate expand text view height
     * @param expandableTextView  expand text view.
     * @return return expand text view's height, px unit.
     */
    private static int getTextHeight(@NonNull TextView expandableTextView) {
        // getLineTop at index lineCount gives the bottom of the last line, which is the total text
        // layout height; the padding is added to it. The TextView must already have a layout,
        // since getLayout is used.
        return expandableTextView.getLayout().getLineTop(
                expandableTextView.getLineCount())
                + expandableTextView.getCompoundPaddingTop()
                + expandableTextView.getCompoundPaddingBottom();
    }

    class ExpandAnimation extends Animation {

        private final int mStartHeight;
        private final int mEndHeight;
        private final View mTargetView;

        /**
         * The duration comes from the outer view's mAnimationDurationMillis, read from the
         * attributes.
         */
        public ExpandAnimation(View targetView, int start, int end) {
            mTargetView = targetView;
            mStartHeight = start;
            mEndHeight = end;
            setDuration(mAnimationDurationMillis);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // interpolated's value only from 0 (ExpandAnimation's start value) to 1 (ExpandAnimation's end value)
            int newHeight = (int) (mStartHeight + (mEndHeight - mStartHeight) * interpolatedTime);
            // Example: start 400, end 200 and interpolatedTime 0.5 give 300, and with mTextPadding
            // 20 the text is capped at 280.
            mExpandableContentTextView.setMaxHeight(newHeight - mTextPadding);
            // Skipped when the starting alpha is exactly 1; otherwise a start of 0.7 at
            // interpolatedTime 0.5 becomes 0.85.
            if (Float.compare(mAlphaValue, 1.0f) != 0) {
                // 透明度的公式 mAlphaValue + (1-mAlphaValue) * interpolatedTime;
                setViewAlpha(mExpandableContentTextView, mAlphaValue + (1 - mAlphaValue) * interpolatedTime);
            }
            // 设置新的高度
            mTargetView.getLayoutParams().height = newHeight;
            // Setting the layout height and requesting layout on every frame is what resizes the
            // container.
            mTargetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        // 取决于执行动画过程是否改变了view的布局边界
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Implemented by callers that need to react once an expand or collapse animation finishes.
     */
    public interface OnExpandStateChangeListener {
        /**
         * This method will call after TextView collapsed or expanded.
         * <p/>
         * 当textview的展开和收起的回调
         *
         * @param textView     the TextView has been collapsed or expanded.
         * @param isExpanded whether the TextView is now expanded
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
