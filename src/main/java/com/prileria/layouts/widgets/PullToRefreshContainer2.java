/*
 * Turns vertical drags into a pull-down gesture that reveals a refresh header sitting above a
 * ListView content child. dispatchTouchEvent catches each gesture when refreshMode is 0 and hands
 * moves to handleTouchMove, which shifts the view with scrollBy while the list is at its top. On
 * release, a Scroller either parks the header fully in view and calls RefreshListener.onRefresh,
 * or slides back to zero. computeScroll then plays that animation out frame by frame.
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

public class PullToRefreshContainer2 extends ViewGroup {

	/**
	 * Only modeOff (0) turns on the pull handling; modeOn and any other value pass touches
	 * straight to the children.
	 */
	private final int modeUnset = -1;
	private final int modeOff = 0;
	private final int modeOn = 1;
	private int refreshMode = modeUnset;

	/**
	 * Field initializers run after super(), so getContext() is ready here; on a 1920 px tall
	 * screen this is 640 px.
	 */
	private final int pullThreshold = this.getContext().getResources()
			.getDisplayMetrics().heightPixels / 3;

	private RelativeLayout headerLayout;
	private View contentView;
	private Scroller scroller;
	private Point downPoint = new Point();
	private Point movePoint = new Point();
	private TextView statusText;
	private RefreshListener refreshListener;
	private TitleBarController titleBarController;
	/**
	 * Starts at -1 (no decision yet); a gesture becomes pullStateScrolled once it pulls the
	 * header, or pullStateIdle once it is left to the list.
	 */
	private int pullState = -1;
	private int pullStateScrolled = 0;
	private int pullStateIdle = 1;

	public PullToRefreshContainer2(Context context) {
		super(context);
		initViews(context);
	}

	public PullToRefreshContainer2(Context context, AttributeSet atrs) {
		super(context, atrs);
		// Children inflated from XML are not attached yet at construction, so this usually finds
		// none and onFinishInflate picks the content.
		if (this.getChildCount() > 1) {
			throw new IllegalStateException("only one child is enabled!");
		} else if (this.getChildCount() == 1) {
			contentView = this.getChildAt(0);
		}
		initViews(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Index 1 is used because initViews has already added the header at index 0.
		if (contentView == null && this.getChildCount() > 1) {
			contentView = this.getChildAt(1);
		}
	}

	private void initViews(Context context) {
		scroller = new Scroller(context);

		headerLayout = new RelativeLayout(context);
		// Rounded to whole pixels by dp2px and the cast, e.g. 50 dp at density 2.0 gives 100.5, so
		// 100 px.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) dp2px(context, 50f));
		headerLayout.setLayoutParams(params);
		headerLayout.setBackgroundColor(0xfff5f5f5);

		statusText = new TextView(context);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		statusText.setLayoutParams(params1);
		statusText.setTextSize(15f);
		headerLayout.addView(statusText);

		addView(headerLayout);
	}

	/**
	 * Unlike the XML path, the view is appended after the header and sized to fill this container.
	 */
	public void setContentView(View view) {
		contentView = view;
		contentView
				.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
		addView(contentView);
		this.invalidate();
	}

	public void setITitleBarControler(TitleBarController titleBarControler) {
		this.titleBarController = titleBarControler;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The header gets its fixed pixel height exactly, while the content is measured with this
		// view's own specs.
		int headerWidthSpec = widthMeasureSpec;
		int headerHeightSpec = MeasureSpec.makeMeasureSpec(
				headerLayout.getLayoutParams().height, MeasureSpec.EXACTLY);
		headerLayout.measure(headerWidthSpec, headerHeightSpec);

		if (contentView != null) {
			contentView.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The header lies just above the top edge, so it is only seen while scrollY is negative.
		headerLayout.layout(0, -headerLayout.getMeasuredHeight(), r - l, 0);

		if (contentView != null) {
			contentView.layout(0, 0, r - l, b - t);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		if (refreshMode == modeOn) {
			result = super.dispatchTouchEvent(ev);
		} else if (refreshMode == modeOff) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only y is tracked; children still get the down so taps and list scrolling keep
				// working.
				downPoint.y = (int) (ev.getY());
				super.dispatchTouchEvent(ev);
				result = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// After a handled move the reference point is reset, so each later delta is
				// measured from the last step, not from the first touch.
				if (handleTouchMove(ev)) {
					downPoint.y = movePoint.y;
					result = true;
				} else {
					if (pullState != -1) {
						downPoint.y = movePoint.y;
					}
					result = super.dispatchTouchEvent(ev);
				}
				break;
			case MotionEvent.ACTION_UP:
				// Scrolled fully past the header: scroll to -headerHeight, e.g. scrollY -180 with
				// a 150 px header gives dy 30, ending at -150.
				if (pullState == pullStateScrolled) {
					if (Math.abs(getScrollY()) >= headerLayout.getHeight()) {
						statusText.setText("正在刷新联系人列表!!!");
						scroller.startScroll(0, getScrollY(), 0, -getScrollY()
								- headerLayout.getHeight(), 500);
						if (refreshListener != null) {
							refreshListener.onRefresh();
						}
					} else {
						scroller.startScroll(0, getScrollY(), 0, -getScrollY(),
								500);
					}
					this.invalidate();
					pullState = -1;
					result = true;
				} else {
					pullState = -1;
					result = super.dispatchTouchEvent(ev);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (pullState == pullStateScrolled) {
					scroller.startScroll(0, getScrollY(), 0, -getScrollY(),
							500);
					this.invalidate();
				}
				pullState = -1;
				result = super.dispatchTouchEvent(ev);
				break;
			// Any other action is consumed here and is not passed on to the children.
			default:
				result = true;
				break;
			}
		} else {
			result = super.dispatchTouchEvent(ev);
		}
		return result;
	}

	private boolean handleTouchMove(MotionEvent ev) {
		boolean result = false;
		movePoint.y = (int) (ev.getY());
		if (contentView != null && contentView instanceof ListView) {
			ListView contentListView = (ListView) contentView;
			int movedDelta = movePoint.y - downPoint.y;
			int direction = this.classifyDelta(movedDelta);
			// While no decision has been made, moves within the 10 px dead zone are ignored and
			// downPoint stays put, so three 4 px moves add up to 12 and trip the pull.
			if (direction == -1 && pullState == -1) {
				result = false;
			} else {
				try {
					// Pulling starts only on a downward move when the first list row sits flush at
					// the top; an empty list counts as at the top.
					if ((movedDelta) >= 0
							&& contentListView.getFirstVisiblePosition() == 0
							&& (contentListView.getChildCount() == 0 || contentListView.getChildAt(0).getTop() == 0)
							&& pullState != pullStateIdle) {
						pullState = pullStateScrolled;
						if (Math.abs(getScrollY()) >= headerLayout.getHeight()) {
							statusText.setText("松手刷新联系人列表!!!");
						} else {
							statusText.setText("下拉刷新联系人列表!!!");
						}
						// Past a third of the screen the pull is consumed but the view stops
						// moving.
						if (Math.abs(this.getScrollY()) >= pullThreshold) {
							result = true;
						} else {
							// Halving the finger distance makes the header trail the finger, e.g.
							// a 20 px drag scrolls 10 px.
							scrollBy(0, -movedDelta / 2);
							result = true;
						}
					} else if (movedDelta <= 0 && getScrollY() < 0
							&& pullState == pullStateScrolled) {
						scrollBy(0, -movedDelta / 2);
						result = true;
					} else if (pullState != pullStateScrolled) {
						pullState = pullStateIdle;
						result = false;
					} else {
						result = false;
					}
				} catch (NullPointerException e) {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Returns 0 for more than 10 px down, 1 for more than 10 px up, -1 inside the dead zone.
	 */
	private int classifyDelta(int movedDelta) {
		int flag = 0;
		if (movedDelta > 10) {
			flag = 0;
		} else if (movedDelta < -10) {
			flag = 1;
		} else {
			flag = -1;
		}
		return flag;
	}

	@Override
	public void computeScroll() {
		// Called while drawing; each step moves the view and redraws until the Scroller finishes.
		if (scroller.computeScrollOffset()) {
			this.scrollTo(0, scroller.getCurrY());
			invalidate();
		}
	}

	public float dp2px(Context context, float dp) {
		return context.getResources().getDisplayMetrics().density * dp + 0.5f;
	}

	/**
	 * Takes the raw int, since the mode constants are private.
	 */
	public void setRefreshMode(int refreshMode) {
		this.refreshMode = refreshMode;
	}

	public void setIRefreshing(RefreshListener listener) {
		refreshListener = listener;
	}

	public interface RefreshListener {
		public void onRefresh();
	}

	public interface TitleBarController {

	}

}
