package com.elnoren.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Switches between whole views: showView replaces the shown view, pushView lays a second view
 * over it, and the blank view shows while nothing else is. The views change at once; the 3D
 * page-turn rendering of the original switcher is not rebuilt, so pause and resume have no
 * renderer to hold.
 */
public class GLViewSwitcher extends FrameLayout {

	/**
	 * Told once a switch has put its view on screen.
	 */
	public interface SwitchListener {
		void onSwitched(View view);
	}

	/**
	 * Bit 1 is set while a switch is under way.
	 */
	int flags;
	/**
	 * The view a push lays over the first child.
	 */
	View secondChild;
	private View blankView;

	public GLViewSwitcher(Context context) {
		super(context);
	}

	public GLViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBlankView(View view) {
		View old = blankView;
		blankView = view;
		if (getChildCount() == 0 || getChildAt(0) == old) {
			showView(view, null);
		}
	}

	/**
	 * Shows the view in place of what is shown; false when it is already shown alone.
	 */
	public boolean showView(View view, SwitchListener listener) {
		if (view == null || (getChildAt(0) == view && getChildCount() == 1)) {
			return false;
		}
		flags |= 1;
		new RemoveSecondChildTask(this).run();
		secondChild = null;
		removeAllViews();
		detach(view);
		addView(view);
		new FinishAnimationTask(this).run();
		if (listener != null) {
			listener.onSwitched(view);
		}
		return true;
	}

	/**
	 * Lays the view over the shown one; false when it is already on top.
	 */
	public boolean pushView(View view, SwitchListener listener) {
		if (view == null || view == getChildAt(getChildCount() - 1)) {
			return false;
		}
		if (getChildCount() == 0) {
			return showView(view, listener);
		}
		flags |= 1;
		if (secondChild != null && secondChild != view) {
			new RemoveSecondChildTask(this).run();
		}
		detach(view);
		secondChild = view;
		new AddAndShowChildTask(this).run();
		new FinishAnimationTask(this).run();
		if (listener != null) {
			listener.onSwitched(view);
		}
		return true;
	}

	/**
	 * Ends a running switch; a pushed view that was hidden is taken off.
	 */
	public void finishAnimation() {
		View child = getChildAt(1);
		if (child != null && child.getVisibility() != View.VISIBLE) {
			new RemoveSecondChildTask(this).run();
		}
	}

	public void pause() {
	}

	public void resume() {
	}

	private static void detach(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
