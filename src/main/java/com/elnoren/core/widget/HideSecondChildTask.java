/*
 * Runnable that hides the switcher's child at index 1 with GONE, and does nothing when the
 * switcher has no second child.
 */
package com.elnoren.core.widget;

import android.view.View;

/**
 * 隐藏第二视图任务。
 */
class HideSecondChildTask implements Runnable {
	final GLViewSwitcher viewSwitcher;
	
	HideSecondChildTask(GLViewSwitcher viewSwitcher) {
		this.viewSwitcher = viewSwitcher;
	}
	
	@Override
	public void run() {
		final View child = viewSwitcher.getChildAt(1);

		if (child != null) {
			child.setVisibility(View.GONE);
		}
	}
}
