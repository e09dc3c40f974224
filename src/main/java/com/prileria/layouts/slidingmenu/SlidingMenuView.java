/*
 * Hosts a full-size content view plus a stack of menu panels that slide in from the right edge.
 * The first pushed panel is revealed by scrolling the whole group left by menuWidth while a black
 * shade fades in. Later panels sit on top and slide in through their translationX.
 * dispatchTouchEvent records positions and per-move deltas. onInterceptTouchEvent decides when a
 * horizontal drag belongs to the menu, and onTouchEvent drives the drag and settles it open or
 * closed on release.
 */
package com.prileria.layouts.slidingmenu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.prileria.layouts.AnimationEndAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SlidingMenuView extends ViewGroup {

    private View contentView;
    private List<View> menuViews;
    private Scroller scroller;
    private final int duration = 100;
    /**
     * Open panels in order; the bottom one is revealed by scrolling, and each higher one by
     * translation. pop never removes the bottom panel; it only scrolls it out of sight.
     */
    private Stack<View> viewStack;
    private SlidingMenuListener listener;
    private View shadeView;
    private final int scrollDuration = 100;
    /**
     * Last touch position. dispatchTouchEvent advances it on each move, so deltaX and deltaY are
     * per-event steps, while startPoint keeps the down position for whole-gesture totals.
     */
    private PointF downPoint;
    private PointF movePoint;
    private PointF startPoint = new PointF();
    private boolean supportSwipe = true;
    private float deltaY;
    private float deltaX;
    private View currentView;
    private Animator popAnimator;
    private Animator pushAnimator;
    /**
     * X coordinate from which a leftward swipe may open the menu; it is the view width minus 30
     * dp, so only swipes starting near the right edge count.
     */
    private int swipeThreshold;
    /**
     * Width of each menu panel and the scroll distance of a full open; it defaults to two thirds
     * of the first measured width.
     */
    private int menuWidth;
    private final int dragMode = 1;
    /**
     * Zero when idle, dragMode while this view owns a horizontal drag, and scrollMode once the
     * gesture is judged vertical and left to the children.
     */
    private int touchMode;
    private final int scrollMode = 2;
    /**
     * Set by the gesture detector on a tap or long press, so the release pops instead of settling
     * a drag.
     */
    private boolean tapped = false;
    GestureDetectorCompat gestureDetector;

    public SlidingMenuView(Context context) {
        super(context);
        downPoint = new PointF();
        movePoint = new PointF();
        // Only onScroll moves anything. With more than one panel open it drags the top panel,
        // otherwise it scrolls the whole group, using the deltas from dispatchTouchEvent rather
        // than the detector's distances.
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                Log.d("GestureDetectorCompat", "onDown");
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {
                Log.d("GestureDetectorCompat", "onShowPress");
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                Log.d("GestureDetectorCompat", "onSingleTapUp");
                tapped = true;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v2) {
                Log.d("GestureDetectorCompat", "onScroll");
                if (viewStack.size() > 1) {
                    moveCurrent();
                } else {
                    scrollMenu();
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v2) {
                Log.d("GestureDetectorCompat", "onFling");
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                Log.d("GestureDetectorCompat", "onLongPress");
                tapped = true;
            }
        });
        init(context);
    }

    public SlidingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        downPoint = new PointF();
        movePoint = new PointF();
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                Log.d("GestureDetectorCompat", "onDown");
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {
                Log.d("GestureDetectorCompat", "onShowPress");
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                Log.d("GestureDetectorCompat", "onSingleTapUp");
                tapped = true;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v2) {
                Log.d("GestureDetectorCompat", "onScroll");
                if (viewStack.size() > 1) {
                    moveCurrent();
                } else {
                    scrollMenu();
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v2) {
                Log.d("GestureDetectorCompat", "onFling");
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                Log.d("GestureDetectorCompat", "onLongPress");
                tapped = true;
            }
        });
        init(context);
    }

    public SlidingMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        downPoint = new PointF();
        movePoint = new PointF();
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                Log.d("GestureDetectorCompat", "onDown");
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {
                Log.d("GestureDetectorCompat", "onShowPress");
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                Log.d("GestureDetectorCompat", "onSingleTapUp");
                tapped = true;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v2) {
                Log.d("GestureDetectorCompat", "onScroll");
                if (viewStack.size() > 1) {
                    moveCurrent();
                } else {
                    scrollMenu();
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v2) {
                Log.d("GestureDetectorCompat", "onFling");
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                Log.d("GestureDetectorCompat", "onLongPress");
                tapped = true;
            }
        });
        init(context);
    }

    private void init(Context context) {
        menuViews = new ArrayList<View>();
        scroller = new Scroller(getContext());
        viewStack = new Stack<View>();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d("slidingmune", "t==" + t + "==b==" + b);
        if (contentView != null) {
            contentView.layout(0, 0, r - l, b - t);
        }
        if (shadeView != null) {
            shadeView.layout(0, 0, r - l, b - t);
        }
        // Content and shade fill the view, and every panel is placed just beyond the right edge.
        // With width 900 and menuWidth 600, panels occupy x 900 to 1500, and a scroll of 600 shows
        // them at screen x 300 to 900.
        if (menuViews != null && menuViews.size() > 0) {
            for (View menuView : menuViews) {
                menuView.layout(r - l, 0, r - l + menuWidth, b - t);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Computed once, from the first measure: a 900 px spec gives 900 / 3 * 2 = 600, and later
        // width changes keep 600.
        if (menuWidth == 0) {
            menuWidth = (int) ((float) MeasureSpec.getSize(widthMeasureSpec) / 3.0f * 2.0f);
        }
        // Skipped while the spec width is 0, so the threshold is not fixed at a negative value.
        // With 900 px at density 2 it becomes 900 - 60 = 840.
        if (MeasureSpec.getSize(widthMeasureSpec) != 0) {
            if (swipeThreshold == 0) {
                swipeThreshold = MeasureSpec.getSize(widthMeasureSpec) - (int) (30 * getContext().getResources().getDisplayMetrics().density);
            }
        }
        if (contentView == null && getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        if (contentView != null) {
            contentView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        if (shadeView != null) {
            shadeView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        if (menuViews != null && menuViews.size() > 0) {
            int widthSpec = MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY);
            for (View menuView : menuViews) {
                menuView.measure(widthSpec, heightMeasureSpec);
            }
        }
    }

    public void push(View menuView) {
        // Adding a view only once lets a page's cached view be pushed again without adding it to
        // the group twice.
        if (!menuViews.contains(menuView)) {
            menuViews.add(menuView);
            addView(menuView);
            invalidate();
        }
        if (!viewStack.contains(menuView)) {
            viewStack.push(menuView);
        }
        // Created once, fully transparent, on the first push; it covers only the content area and
        // darkens as the menu opens.
        if (shadeView == null) {
            shadeView = new View(getContext());
            shadeView.setBackgroundColor(Color.parseColor("#000000"));
            shadeView.setAlpha(0);
            addView(shadeView);
        }
        // One panel means the menu itself is opening: the group scrolls by menuWidth and the shade
        // fades to half opacity. If the menu is already fully scrolled, the early return skips the
        // animation and also onOpened.
        if (viewStack.size() == 1) {
            if (getScrollX() == menuWidth) {
                return;
            }
            scroller.startScroll(0, 0, menuWidth, 0, duration);
            shadeView.animate().setDuration(duration).alpha(0.5f).start();
            invalidate();
        } else {
            // A stacked panel may have been left GONE by an earlier pop, so it is shown again and
            // slid in from menuWidth to 0.
            menuView.setVisibility(VISIBLE);
            pushAnimator = ObjectAnimator.ofFloat(menuView, "translationX", menuWidth, 0).setDuration(duration);
            pushAnimator.start();
        }
        // Fires as soon as either animation starts, not when it ends, and reports the stack top.
        if (listener != null) {
            listener.onOpened(viewStack.peek());
        }
    }

    public View pop() {
        View top = null;
        if (viewStack.size() > 0) {
            // The last panel stays on the stack: the group scrolls back to 0, the shade fades out,
            // and onClosed fires at once.
            if (viewStack.size() == 1) {
                shadeView.animate().setDuration(duration).alpha(0f).start();
                scroller.startScroll(menuWidth, 0, -menuWidth, 0, duration);
                invalidate();
                if (listener != null) {
                    listener.onClosed(viewStack.peek());
                }
            } else {
                // Higher panels leave the stack at once, but they are hidden and reported closed
                // only when the slide-out animation ends.
                final View poped = viewStack.pop();
                popAnimator = ObjectAnimator.ofFloat(poped, "translationX", 0, menuWidth).setDuration(duration);
                popAnimator.addListener(new AnimationEndAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        poped.setVisibility(GONE);
                        if (listener != null) {
                            listener.onClosed(poped);
                        }
                    }
                });
                popAnimator.start();
            }
            // Returns the new top; after the single-panel case this is the panel that just
            // scrolled away. It is null only when the stack was empty.
            top = viewStack.peek();
        }
        return top;
    }

    public boolean isFullyOpen() {
        return getScrollX() == menuWidth;
    }

    public void setSupportSwipe(boolean supportSwipe) {
        this.supportSwipe = supportSwipe;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.y = ev.getY();
                downPoint.x = ev.getX();
                startPoint.y = ev.getY();
                startPoint.x = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Only scrollMode is cleared here; dragMode is cleared in onTouchEvent after the
                // drag has been settled.
                if (touchMode == scrollMode) {
                    touchMode = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                movePoint.y = ev.getY();
                movePoint.x = ev.getX();
                // Deltas are per move event: a down at x 500 and a move to 480 give deltaX -20,
                // then downPoint becomes 480, so a move to 470 gives -10.
                deltaY = movePoint.y - downPoint.y;
                deltaX = movePoint.x - downPoint.x;
                downPoint.y = movePoint.y;
                downPoint.x = movePoint.x;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        Log.d("scroll2", "dy==" + deltaY + "==dx==" + deltaX + "==mode==" + touchMode + "==event==" + ev.getAction());
        if (supportSwipe) {
            if (!menuViews.isEmpty()) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // With the menu fully open, a down on the uncovered strip left of the
                        // panel starts a drag at once; with width 900 and menuWidth 600, x below
                        // 300 qualifies.
                        if (getScrollX() == menuWidth && downPoint.x < getWidth() - menuWidth) {
                            touchMode = dragMode;
                            intercept = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == dragMode) {
                            intercept = true;
                        } else if (touchMode != scrollMode) {
                            // Totals run from the down point, so slow moves still add up; the
                            // gesture is decided once it passes 10 px.
                            float totalY = movePoint.y - startPoint.y;
                            float totalX = movePoint.x - startPoint.x;
                            // A mostly vertical move beyond 10 px is marked scrollMode and left to
                            // the children for the rest of the gesture.
                            if (Math.abs(totalY) > 10 && Math.abs(totalY) > Math.abs(totalX)) {
                                touchMode = scrollMode;
                            } else if (totalX > 10 && Math.abs(totalX) > totalY && getScrollX() == menuWidth) {
                                touchMode = dragMode;
                                intercept = true;
                            } else if (startPoint.x >= swipeThreshold && totalX < -10 && Math.abs(totalX) > totalY && getScrollX() == 0) {
                                touchMode = dragMode;
                                intercept = true;
                            }
                        }
                        break;
                }
            }
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;
        // Outside a drag the base view handles the event; during a drag every event is consumed
        // here.
        if (touchMode != dragMode) {
            ret = super.onTouchEvent(event);
        } else {
            gestureDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // A real drag snaps to whichever side is nearer: the top stacked panel if more
                    // than one is open, otherwise the group scroll.
                    if (!tapped) {
                        if (viewStack.size() > 1) {
                            settleCurrent();
                        } else {
                            settleScroll();
                        }
                    } else {
                        // A tap or long press closes only when the menu is fully open and the last
                        // recorded touch x lies on the uncovered strip.
                        if (getScrollX() == menuWidth && downPoint.x < getWidth() - menuWidth) {
                            pop();
                        }
                    }
                    touchMode = 0;
                    tapped = false;
                    break;
            }
        }
        return ret;
    }

    /**
     * Drags only the top panel, clamped between 0 (fully shown) and menuWidth (fully hidden): a
     * translation of 550 plus a deltaX of 80 gives 630, which is clamped to 600.
     */
    private void moveCurrent() {
        currentView = viewStack.peek();
        if (deltaX < 0 && currentView.getTranslationX() == 0) {
            return;
        }
        if (deltaX > 0 && currentView.getTranslationX() == menuWidth) {
            return;
        }
        currentView.setTranslationX(currentView.getTranslationX() + deltaX);
        if (currentView.getTranslationX() > menuWidth) {
            currentView.setTranslationX(menuWidth);
        } else if (currentView.getTranslationX() < 0) {
            currentView.setTranslationX(0);
        }
    }

    private void settleCurrent() {
        currentView = viewStack.peek();
        // Past half its width the panel is popped and slides out. With menuWidth 600, a
        // translation of 320 pops it, while 280 slides it back to 0 and reports it opened.
        if (currentView.getTranslationX() > menuWidth / 2) {
            currentView = viewStack.pop();
            popAnimator = ObjectAnimator.ofFloat(currentView, "translationX",
                    currentView.getTranslationX(), menuWidth)
                    .setDuration(duration);
            popAnimator.addListener(new AnimationEndAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    currentView.setVisibility(GONE);
                    if (listener != null) {
                        listener.onClosed(currentView);
                    }
                }
            });
            popAnimator.start();
        } else {
            popAnimator = ObjectAnimator.ofFloat(currentView, "translationX",
                    currentView.getTranslationX(), 0).setDuration(duration);
            popAnimator.start();
            if (listener != null) {
                listener.onOpened(currentView);
            }
        }
    }

    private void scrollMenu() {
        if (deltaX < 0 && getScrollX() == menuWidth) {
            return;
        }
        if (deltaX > 0 && getScrollX() == 0) {
            return;
        }
        // scrollBy takes the negated step, so dragging right lowers the scroll and closes the
        // menu, and dragging left opens it; the result is then clamped to 0 through menuWidth.
        scrollBy((int) -deltaX, 0);
        if (getScrollX() > menuWidth) {
            scrollTo(menuWidth, 0);
        } else if (getScrollX() < 0) {
            scrollTo(0, 0);
        }
        if (shadeView != null) {
            // Integer math maps scroll to opacity between 0 and 0.5: a scroll of 300 of 600 gives
            // 300 * 100 / 600 = 50, then 50 / 200 = 0.25.
            shadeView.setAlpha(getScrollX() * 100 / menuWidth / 200f);
        }
    }

    private void settleScroll() {
        // Snaps to fully open or closed by which side of half menuWidth the scroll is on, over 50
        // ms, and reports the stack top to match. A scroll of 350 of 600 finishes the remaining
        // 250.
        if (getScrollX() > menuWidth / 2) {
            scroller.startScroll(getScrollX(), 0, menuWidth - getScrollX(), 0, scrollDuration / 2);
            if (shadeView != null) {
                shadeView.animate().alpha(0.5f).setDuration(scrollDuration / 2).start();
            }
            invalidate();
            if (listener != null) {
                listener.onOpened(viewStack.peek());
            }
        } else {
            scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, scrollDuration / 2);
            if (shadeView != null) {
                shadeView.animate().alpha(0).setDuration(scrollDuration / 2).start();
            }
            invalidate();
            if (listener != null) {
                listener.onClosed(viewStack.peek());
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    public void setOnSlidingMenuCloseListener(SlidingMenuListener listener) {
        this.listener = listener;
    }

    public interface SlidingMenuListener {
        void onClosed(View view);
        void onOpened(View view);
    }
}
