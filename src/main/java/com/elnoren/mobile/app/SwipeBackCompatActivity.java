package com.elnoren.mobile.app;

import android.view.LayoutInflater;
import android.view.View;

import com.gartetor.widget.SwipeBackLayout;

/**
 * Wraps each layout set by resource id in a SwipeBackLayout wired to the compat gesture callback
 * and back listener, on top of KeyboardAwareActivity. canSwipeBack returns false unless a subclass
 * overrides it.
 */
public class SwipeBackCompatActivity extends KeyboardAwareActivity {
	/**
	 * Null until setContentView(int) runs, so the gesture setters must be called after it.
	 */
	private SwipeBackLayout gestureLayout;

	@Override
	public void setContentView(int layoutResId) {
		View child = LayoutInflater.from(this).inflate(layoutResId, null);
		gestureLayout = new SwipeBackLayout(this);
		gestureLayout.init();
		gestureLayout.setOnGestureCallback(new CompatSwipeBackGestureCallback(this));
		gestureLayout.setOnSwipeBackListener(new CompatSwipeBackListener(this));

		setContentView(gestureLayout.wrapContent(child));
	}

	/**
	 * Returns the swipe layout, not the inflated child, and null before setContentView(int).
	 */
	public SwipeBackLayout getContentView() {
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
