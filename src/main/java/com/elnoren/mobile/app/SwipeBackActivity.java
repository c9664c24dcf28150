/*
 * Wraps each layout set by resource id in a SwipeBackLayout whose gesture callback asks
 * canSwipeBack and whose completed swipe calls onBackPressed. canSwipeBack returns false unless a
 * subclass overrides it.
 */
package com.elnoren.mobile.app;

import android.view.LayoutInflater;
import android.view.View;

import com.gartetor.widget.SwipeBackLayout;

public class SwipeBackActivity extends BaseActivity2 {
	/**
	 * Null until setContentView(int) runs, so the gesture setters must be called after it.
	 */
	private SwipeBackLayout gestureLayout;
	
	public SwipeBackActivity() {
	}
	
	@Override
	public void setContentView(int layoutResId) {
		View child = LayoutInflater.from(this).inflate(layoutResId, null);
		gestureLayout = new SwipeBackLayout(this);
		gestureLayout.init();
		gestureLayout.setOnGestureCallback(new ActivitySwipeBackGestureCallback(this));
		gestureLayout.setOnSwipeBackListener(new ActivitySwipeBackListener(this));
		
		// Hands the wrapped view to the View overload, so the swipe layout becomes the content
		// root.
		setContentView(gestureLayout.wrapContent(child));
	}
	
	public SwipeBackLayout getGestureLayout() {
		return gestureLayout;
	}
	
	public void setGestureEnabled(boolean enableGesture) {
		gestureLayout.setEnableGesture(enableGesture);
	}
	
	public void setEdgeOrientation(int edge) {
		gestureLayout.setEdgeOrientation(edge);
	}
	
	public boolean canSwipeBack() {
		return false;
	}

}
