/*
 * Lets a user drag grid items to reorder them. A touch down records the pressed item, a bitmap of
 * it and the screen offsets. Once a drag is active, a translucent copy of the item follows the
 * finger in a window of its own. Each move repositions that copy, hands the hidden slot to
 * whatever item lies under the finger and reports the swap through OnChangeListener, while a
 * repeating runnable scrolls the grid when the finger is in the top or bottom quarter. The drag
 * starts only when mLongClickRunnable runs, and lifting or cancelling restores the item and
 * removes the copy.
 */
package com.quanodex.platform.work.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * 过滤空间自身的是否可以移动
 */
@SuppressLint("NewApi")
public class DragGridView extends GridView {
	//拖动变化的时间，默认为1秒
	private long dragResponseMS = 1000;
	/**
	 * Set only by mLongClickRunnable and cleared on up/cancel in onTouchEvent; while it is true
	 * and the floating image exists, onTouchEvent consumes events instead of passing them to
	 * GridView.
	 */
	private boolean isDrag = false;
	/**
	 * Child view under the last down that hit an item; it is hidden while its copy floats, and the
	 * move check in dispatchTouchEvent tests the finger against its bounds.
	 */
	private View dragItemView = null;
	/**
	 * Shared by both runnables, so one removeCallbacks on up/cancel clears a pending long press
	 * and stops auto-scroll.
	 */
	public Handler handler = new Handler(); 
	/**
	 * Needs a prior down on a valid item, because it uses dragItemView, mDragBitmap and the down
	 * coordinates captured in dispatchTouchEvent.
	 */
	public Runnable mLongClickRunnable = new Runnable() {
		@Override
		public void run() {
			//根据我们按下的点显示item镜像
			isDrag = true;
			//震动一下
			mVibrator.vibrate(50);
			//隐藏该item
			dragItemView.setVisibility(View.INVISIBLE);
			//为durgImageView填充图像
			createDragImage(mDragBitmap, mDownX, mDownY);
		}
	};
	
	/**
	 * item交换的监听
	 */
	public interface OnChangeListener{
		/**
		 * Receives the adapter positions of the swapped pair, the previous dragged position first;
		 * the grid itself only toggles child visibility, so reordering data is left to this
		 * callback.
		 */
		public void onChange(int from,int to);
		/**
		 * When it returns true, the last adapter position is excluded as a swap target.
		 */
		public boolean canSwap();
	}

	/**
	 * 触摸要拖动的条目时记录其位置
	 */
	private int dragPosition;
	/**
	 * 用于拖动的镜像
	 */
	private ImageView dragImageView;
	/**
	 * 震动器
	 */
	private Vibrator mVibrator;
	/**
	 * Used to add, move and remove the floating drag image as a separate window above the activity
	 * layout.
	 */
	private WindowManager mWindowManager;
	/**
	 * Created fresh in createDragImage and changed by updateDragImage; x and y place the image's
	 * top-left corner.
	 */
	private WindowManager.LayoutParams mWindowLayoutParams;
	/**
	 * item镜像的图片
	 */
	private Bitmap mDragBitmap;
	/**
	 * 按下的点到所在item的上边缘的距离
	 */
	private int pointToItemTop;
	/**
	 * 按下的点到所在item的左边缘的距离
	 */
	private int pointToItemLeft;
	/**
	 * DragGridView距离屏幕顶部的偏移量
	 */
	private int offsetY;
	/**
	 * DragGridView距离屏幕顶部左部的偏移量
	 */
	private int offsetX;
	/**
	 * 状态栏的高度
	 */
	private int statusBarHeight;
	/**
	 * DragGridView自动向下滚动的边界值
	 */
	private int downScrollBorder;
	/**
	 * DragGridView自动向上滚动的边界值
	 */
	private int upScrollBorder;
	
	public DragGridView(Context context) {
		this(context,null);
	}
	
	public DragGridView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	/**
	 * getStatusBarHeight casts the context to Activity, so the grid has to be created with an
	 * activity context.
	 */
	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mVibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		statusBarHeight = getStatusBarHeight(context);
	}

	public void setOnChangeListener(OnChangeListener listener){
		this.onChangeListener = listener;
	}
	
	public void setDragResponseMS(long dragResponseMS) {
		this.dragResponseMS = dragResponseMS;
	}



	/**
	 * Captures drag state before normal dispatch, then on every path still hands the event to
	 * GridView through super.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = (int)ev.getX();
			mDownY = (int)ev.getY();
			//根据按下的X,Y坐标获取所点击item的位置
			dragPosition = pointToPosition(mDownX, mDownY);
			// A down outside any item leaves dragItemView and the other drag fields as they were.
			if(dragPosition == AdapterView.INVALID_POSITION){
				return super.dispatchTouchEvent(ev);
			}

			// Converts the adapter position to a child index: position 13 with first visible
			// position 10 gives child 3.
			dragItemView = getChildAt(dragPosition - getFirstVisiblePosition());
			// Finger offset inside the item: a down at y 400 on an item whose top is 350 gives 50,
			// which keeps the image under the same spot of the finger.
			pointToItemTop = mDownY - dragItemView.getTop();
			pointToItemLeft = mDownX - dragItemView.getLeft();
			// Raw screen coordinate minus local coordinate gives where this grid sits on screen,
			// which turns later local moves into window coordinates.
			offsetY = (int)(ev.getRawY() - mDownY);
			offsetX = (int)(ev.getRawX() - mDownX);
			//获取DragGridView自动向上滚动的偏移量，小于这个值，DragGridView向下滚动
			upScrollBorder = getHeight()/4;
			//获取DragGridView自动向下滚动的偏移量，大于这个值，DragGridView向上滚动
			downScrollBorder = getHeight() * 3/4;
			//开启mDragItemView绘图缓存
			dragItemView.setDrawingCacheEnabled(true);
			//获取mDragItemView在缓存中的Bitmap对象
			mDragBitmap = Bitmap.createBitmap(dragItemView.getDrawingCache());
			//这一步很关键，釋放绘图缓存，避免出现重复的镜像
			dragItemView.destroyDrawingCache();
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int)ev.getX();
			int moveY = (int)ev.getY();

			// Leaving the pressed item's bounds before the drag starts cancels the pending long
			// press.
			if(dragItemView != null){
				//判断是否移出本视图
				if(!pointInView(dragItemView,moveX,moveY)){
					//将手指离开
					handler.removeCallbacks(mLongClickRunnable);				}

				}

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Ending the gesture cancels a pending long press and any scheduled auto-scroll;
			// onTouchEvent finishes an active drag.
			handler.removeCallbacks(mLongClickRunnable);
			handler.removeCallbacks(mScrollRunnable);

			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 判断点是否在view的范围内
	 */
	private boolean pointInView(View view,int x,int y){
		// Bounds are inclusive on all four sides and use this grid's coordinates, the same space
		// as ev.getX and getY.
		int left = view.getLeft();
		int right = left + view.getWidth();
		int top = view.getTop();
		int bottom = top + view.getHeight();
		if(x>=left && x<=right && y>=top && y<=bottom){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While dragging, every event returns true without super, so GridView neither scrolls nor
		// fires item clicks.
		if(isDrag && dragImageView != null){
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Kept in fields so mScrollRunnable can read the latest finger position between
				// events.
				moveX = (int)ev.getX();
				moveY = (int)ev.getY();
				//禁止ScrollView等父视图的事件拦截
				getParent().requestDisallowInterceptTouchEvent(true);
				//拖动item
				updateDragImage(moveX, moveY);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Restores the item and removes the image before isDrag is cleared.
				stopDrag();
				isDrag = false;
				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
	
	/**
	 * 创建拖动的镜像
	 * @param bitmap
	 * @param downX
	 * 				按下的点相对父控件的X坐标
	 * @param downY
	 * 				按下的点相对父控件的Y坐标
	 */
	private void createDragImage(Bitmap bitmap, int downX, int downY) {
		mWindowLayoutParams = new WindowManager.LayoutParams();
		mWindowLayoutParams.format = PixelFormat.TRANSLUCENT; //图片之外其他地方透明
		mWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Places the image where the item sits on screen: down x 150, pointToItemLeft 50 and
		// offsetX 20 give x 120.
		mWindowLayoutParams.x = downX - pointToItemLeft + offsetX;
		// Same for y, less the status bar: down y 400, pointToItemTop 50, offsetY 300 and status
		// bar 60 give 590.
		mWindowLayoutParams.y = downY - pointToItemTop + offsetY - statusBarHeight;
		mWindowLayoutParams.alpha = 0.55f; //透明度
		mWindowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable and not touchable, so touches pass through the image to the grid and the
		// gesture keeps arriving here.
		mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
									| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		dragImageView = new ImageView(getContext());
		dragImageView.setImageBitmap(bitmap);
		mWindowManager.addView(dragImageView, mWindowLayoutParams);
	}
	
	/**
	 * 从界面上面移动拖动镜像
	 */
	private void removeDragImage(){
		// The null check makes repeated calls harmless, and clearing the field turns off the drag
		// branch of onTouchEvent.
		if(dragImageView != null){
			mWindowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}
	
	/**
	 * 拖动item，在里面实现了item镜像的位置更新，item的相互交换以及DragGridView的自行滚动
	 * @param moveX
	 * 				移动到当前位置在x方向的值
	 * @param moveY
	 * 				移动到当前位置的y方向的值
	 */
	private void updateDragImage(int moveX, int moveY) {
		//更新镜像的位置
		mWindowLayoutParams.x = moveX - pointToItemLeft + offsetX;
		// Same formula as createDragImage, applied to the current finger position.
		mWindowLayoutParams.y = moveY - pointToItemTop + offsetY - statusBarHeight;
		mWindowManager.updateViewLayout(dragImageView, mWindowLayoutParams);
		
		//开始交换item的位置
		swapDragItem(moveX, moveY);
		//触发自动滚动
		handler.removeCallbacks(mScrollRunnable);
		// Removing before posting keeps a single scroll runnable queued, however many move events
		// arrive.
		handler.post(mScrollRunnable);
	}
	
	/**
	 * 交换item
	 */
	private void swapDragItem(int moveX, int moveY) {
		// Swaps only onto a different, valid position. A target equal to getCount()-1 is
		// skipped whenever the listener's canSwap() returns true.
		int tempPostion = pointToPosition(moveX,moveY);
		//如果坐标移动到的item不是其本身并且item已经不在手指下，则执行交换动画
		if(tempPostion != dragPosition 
				&& tempPostion != AdapterView.INVALID_POSITION
				&& !(onChangeListener != null && onChangeListener.canSwap() && tempPostion == getCount()-1)){
			//隐藏移动到的item
			getChildAt(tempPostion - getFirstVisiblePosition()).setVisibility(View.INVISIBLE);
			//显示之前移动的item
			getChildAt(dragPosition - getFirstVisiblePosition()).setVisibility(View.VISIBLE);

			// The listener gets the previous position before dragPosition moves on, so
			// dragPosition follows the finger from item to item.
			if(onChangeListener != null)
				onChangeListener.onChange(dragPosition, tempPostion);
			
			dragPosition = tempPostion;
		}
	}
	private OnChangeListener onChangeListener;
	
	

	/**
	 * 停止拖动时要做的工作
	 */
	private void stopDrag(){
		// Shows the child now at dragPosition, the last swap target, which swapDragItem had
		// hidden.
		getChildAt(dragPosition - getFirstVisiblePosition()).setVisibility(View.VISIBLE);
		removeDragImage(); 
	}
	
	
	/**
	 * 获取状态栏的高度
	 * 
	 * @param context
	 * @return
	 */
	private static int getStatusBarHeight(Context context) {
		// Uses the top of the visible display frame; only when that is 0 does it read the platform
		// status_bar_height dimension by reflection, and if that throws the result stays 0.
		int statusHeight = -1;
		Rect localRect = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
		statusHeight = localRect.top;
		if (0 == statusHeight) {
			Class<?> localClass;
			try {
				localClass = Class.forName("com.android.internal.R$dimen");
				Object localObject = localClass.newInstance();
				int resourceId = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
				statusHeight = context.getResources().getDimensionPixelSize(resourceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusHeight;
	}

	
	
	/**
	 * Runnable：拖动到边界时自动滚动
	 * 
	 */
	private Runnable mScrollRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Re-posts itself every 25 ms while the finger is past a border: with height 800,
			// moveY above 600 gives speed -80, below 200 gives 80, and anything between ends the
			// loop after this pass.
			int speed = 0;
			if(moveY > downScrollBorder){
				speed = -80;
				handler.postDelayed(mScrollRunnable, 25);
			}else if(moveY < upScrollBorder){
				speed = 80;
				handler.postDelayed(mScrollRunnable, 25);
			}else{
				handler.removeCallbacks(mScrollRunnable);
			}
			
			// Swaps again because scrolling moves items under a finger that is not moving.
			swapDragItem(moveX,moveY); 
			
			View view = getChildAt(dragPosition - getFirstVisiblePosition());
			// Moves the dragged item's top by speed, e.g. top 300 becomes 220 at speed -80, so the
			// grid scrolls by about that much each pass.
			smoothScrollToPositionFromTop(dragPosition, view.getTop()+speed);
			
			
			
		}
	};
	/**
	 * Down and latest move positions in grid coordinates, written by the touch handlers and read
	 * by both runnables.
	 */
	private int mDownX;
	private int mDownY;
	private int moveX;
	private int moveY;



	
}
