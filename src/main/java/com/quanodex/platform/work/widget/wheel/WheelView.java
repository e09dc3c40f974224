package com.quanodex.platform.work.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel picker: the item in the middle row is the current one. Dragging or flinging
 * moves the items and settles on a whole item; every change of the current item is reported to the
 * changing listeners. A cyclic wheel wraps around past its last item.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int JUSTIFY_DURATION = 200;
    private static final int SCROLL_DURATION = 300;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private boolean cyclic;

    /**
     * How far the items are drawn below their resting place, in pixels; kept within half an item
     * height, since a larger offset moves the current item instead.
     */
    private int scrollingOffset;
    private int itemHeight;

    /**
     * Holds the views of the items around the current one, keyed by their unwrapped position; it
     * is measured and drawn by this view but never attached.
     */
    private final LinearLayout itemsLayout;
    private SparseArray<View> itemViews = new SparseArray<>();
    private final LinkedList<View> recycledViews = new LinkedList<>();
    private int firstItem;
    private boolean itemsInvalid = true;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private final Paint centerPaint = new Paint();

    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private int lastScrollY;
    private boolean justifying;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        centerPaint.setColor(0xFFDDDDDD);
        centerPaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        setShadowColor(0xF0FFFFFF, 0xA0FFFFFF, 0x00FFFFFF);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Views of another adapter are not reused.
        itemViews.clear();
        recycledViews.clear();
        itemsInvalid = true;
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidateItems();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * An index outside the items wraps around on a cyclic wheel and is ignored otherwise. Animated,
     * the wheel scrolls there (the short way round when cyclic) and reports each item it passes.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = wrap(index, count);
        }
        if (index == currentItem) {
            return;
        }
        if (animated && itemHeight > 0 && currentItem >= 0 && currentItem < count) {
            int delta = index - currentItem;
            if (cyclic) {
                int other = delta > 0 ? delta - count : delta + count;
                if (Math.abs(other) < Math.abs(delta)) {
                    delta = other;
                }
            }
            scroller.forceFinished(true);
            lastScrollY = 0;
            justifying = true;
            scroller.startScroll(0, 0, 0, -delta * itemHeight - scrollingOffset, SCROLL_DURATION);
            invalidate();
        } else {
            scroller.forceFinished(true);
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    /**
     * The view of the current item as it is drawn now, or null when there are no items.
     */
    public View getCurrentView() {
        if (getItemsCount() == 0) {
            return null;
        }
        buildItems();
        return itemViews.get(currentItem);
    }

    /**
     * Colours of the fades over the top and bottom rows, from the outer edge to the middle row.
     */
    public void setShadowColor(int start, int middle, int end) {
        int[] colors = new int[] {start, middle, end};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private static int wrap(int index, int count) {
        return ((index % count) + count) % count;
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void invalidateItems() {
        for (int i = 0; i < itemViews.size(); i++) {
            recycledViews.add(itemViews.valueAt(i));
        }
        itemViews.clear();
        itemsInvalid = true;
    }

    /**
     * Makes the items layout hold the rows from one above the top visible row to one below the
     * bottom one, keeping the views of rows it already has.
     */
    private void buildItems() {
        int half = VISIBLE_ITEMS / 2 + 1;
        int first = currentItem - half;
        int last = currentItem + half;
        if (!itemsInvalid && first == firstItem && itemsLayout.getChildCount() == last - first + 1) {
            return;
        }
        SparseArray<View> oldViews = itemViews;
        itemViews = new SparseArray<>();
        itemsLayout.removeAllViews();
        for (int i = first; i <= last; i++) {
            View view = oldViews.get(i);
            if (view != null) {
                oldViews.remove(i);
            } else {
                view = createItemView(i);
            }
            itemViews.put(i, view);
            itemsLayout.addView(view);
        }
        for (int i = 0; i < oldViews.size(); i++) {
            recycledViews.add(oldViews.valueAt(i));
        }
        firstItem = first;
        itemsInvalid = false;
    }

    /**
     * Rows beyond the ends of a non-cyclic wheel hold an invisible copy of the first item, so they
     * keep the row height.
     */
    private View createItemView(int position) {
        int count = getItemsCount();
        boolean empty = false;
        int index = position;
        if (cyclic) {
            index = wrap(position, count);
        } else if (position < 0 || position >= count) {
            empty = true;
            index = 0;
        }
        View view = viewAdapter.getItem(index, recycledViews.poll(), itemsLayout);
        view.setVisibility(empty ? INVISIBLE : VISIBLE);
        return view;
    }

    private void measureItems(int widthSpec) {
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemHeight = itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();

        int contentWidth = 0;
        if (getItemsCount() > 0) {
            buildItems();
            int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - horizontalPadding), MeasureSpec.AT_MOST);
            measureItems(childWidthSpec);
            contentWidth = itemsLayout.getMeasuredWidth();
        }

        int width = contentWidth + horizontalPadding;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()), Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() > 0) {
            buildItems();
            int contentWidth = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
            measureItems(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY));
            itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());

            canvas.save();
            int top = (getHeight() - itemHeight) / 2 - (currentItem - firstItem) * itemHeight + scrollingOffset;
            canvas.translate(getPaddingLeft(), top);
            itemsLayout.draw(canvas);
            canvas.restore();
        }
        int centerTop = (getHeight() - itemHeight) / 2;
        int centerBottom = centerTop + itemHeight;
        if (topShadow != null) {
            topShadow.setBounds(0, 0, getWidth(), centerTop);
            topShadow.draw(canvas);
        }
        if (bottomShadow != null) {
            bottomShadow.setBounds(0, centerBottom, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
        if (itemHeight > 0) {
            canvas.drawLine(0, centerTop, getWidth(), centerTop, centerPaint);
            canvas.drawLine(0, centerBottom, getWidth(), centerBottom, centerPaint);
        }
    }

    /**
     * Moves the items by dy pixels, turning every half item height of offset into a change of the
     * current item. A non-cyclic wheel stops at its ends; returns true when it did.
     */
    private boolean doScroll(int dy) {
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            scrollingOffset = 0;
            return true;
        }
        scrollingOffset += dy;
        int delta = 0;
        while (scrollingOffset > itemHeight / 2) {
            scrollingOffset -= itemHeight;
            delta--;
        }
        while (scrollingOffset < -itemHeight / 2) {
            scrollingOffset += itemHeight;
            delta++;
        }
        int target = currentItem + delta;
        boolean stopped = false;
        if (cyclic) {
            target = wrap(target, count);
        } else {
            if (target < 0 || (target == 0 && scrollingOffset > 0)) {
                stopped = true;
                target = 0;
            }
            if (target > count - 1 || (target == count - 1 && scrollingOffset < 0)) {
                stopped = true;
                target = count - 1;
            }
            if (stopped) {
                scrollingOffset = 0;
            }
        }
        if (target != currentItem) {
            int old = currentItem;
            currentItem = target;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
        return stopped;
    }

    /**
     * Scrolls back to the nearest whole item once dragging or flinging is over.
     */
    private void justify() {
        if (scrollingOffset != 0) {
            justifying = true;
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
            invalidate();
        } else {
            justifying = false;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int dy = y - lastScrollY;
            lastScrollY = y;
            boolean stopped = dy != 0 && doScroll(dy);
            if (stopped) {
                scroller.forceFinished(true);
            }
            if (scroller.isFinished()) {
                if (justifying) {
                    justifying = false;
                    scrollingOffset = 0;
                    invalidate();
                } else {
                    justify();
                }
            } else {
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            scroller.forceFinished(true);
            justifying = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            doScroll(Math.round(-distanceY));
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            justifying = false;
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
            invalidate();
            return true;
        }
    };
}
