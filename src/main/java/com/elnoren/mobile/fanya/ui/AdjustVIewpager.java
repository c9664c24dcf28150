/*
 * A ViewPager that claims every gesture from its children and swaps built-in dragging for its own
 * check. It stores the down point, ignores moves, and on release handleSwipe turns a page or
 * reports a tap. The OnMotionToNextPageListener decides whether a neighbouring page may be shown;
 * while none is set, releases do nothing.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AdjustVIewpager extends ViewPager {
	int downX = 0;
	int upX = 0;
	int upY = 0;
	int downY = 0;
	OnMotionToNextPageListener motionListener;

	public AdjustVIewpager(Context context) {
		super(context);
	}

	public AdjustVIewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			result = true;
			break;
		default:
			result = super.onInterceptTouchEvent(event);
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result;
		switch (event.getAction()) {
		// There is no break here, so after storing the start point the down event falls into
		// default and returns true. super.onTouchEvent is never called, so the pager never drags.
		case MotionEvent.ACTION_DOWN:
			downX = (int)event.getX();
			downY = (int)event.getY();
		default:
			result = true;
			break;
		case MotionEvent.ACTION_MOVE:
			result = false;
			break;
		case MotionEvent.ACTION_UP:
			upX = (int)event.getX();
			upY = (int)event.getY();
			result = handleSwipe();
			break;
		}
		return result;
	}
	
	/**
	 * The distances are in pixels, and dx = downX - upX. For example, down at x 400 and up at x
	 * 250 gives dx 150, which turns to the next page if hasNext allows it. A release with |dx|
	 * under 10 and |dy| at most 100 counts as a tap.
	 */
	private boolean handleSwipe() {
		boolean result = true;
		if (motionListener != null){
			int dx = downX - upX;
			int dy = downY - upY;
			downX = 0;
			upX = 0;
			upY = 0;
			downY = 0;
			int currentItem = getCurrentItem();
			int size = getAdapter().getCount();
			if (dx < -100){//向右滑动一定距离
				if (motionListener.hasPrevious() && currentItem > 0) {
					setCurrentItem(currentItem - 1);
				} else {
					result = false;
				}
			} else if (dx > 100){//向左滑动一定距离
				if (motionListener.hasNext() && currentItem < size){
					setCurrentItem(currentItem + 1);
				} else {
					result = false;
				}
			} else if (Math.abs(dy) > 100){
				result = false;
			} else if (dx > -10 && dx < 10){
				motionListener.onCenterTap();
				result = false;
			} else {
				result = false;
			}
		}
		return result;
	}
	
	public void setOnMotionToNextPageListener(OnMotionToNextPageListener listener){
		motionListener = listener;
	}
	
	public static interface OnMotionToNextPageListener{
		boolean hasNext();
		boolean hasPrevious();
		void onCenterTap();
	}


}
