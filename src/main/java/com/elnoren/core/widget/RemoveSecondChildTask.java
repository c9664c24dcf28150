/*
 * Runnable that hides the switcher's child at index 1 and removes it with removeViewInLayout,
 * which does not request a new layout; it does nothing without that child.
 */
package com.elnoren.core.widget;

import android.view.View;

/**
 * 移除第二视图任务。
 */
class RemoveSecondChildTask implements Runnable  {
	final GLViewSwitcher viewSwitcher;
	
	RemoveSecondChildTask(GLViewSwitcher viewSwitcher) {
		this.viewSwitcher = viewSwitcher;
	}
	
	@Override
	public void run() {
		final View child = viewSwitcher.getChildAt(1);
		if (child != null) {
			child.setVisibility(View.GONE);
			viewSwitcher.removeViewInLayout(child);
		}
	}
}
