/*
 * Runnable that makes the switcher's secondChild visible, and appends it to the switcher only when
 * it is not already the child at index 1.
 */
package com.elnoren.core.widget;

import android.view.View;

/**
 * 添加并显示子视图任务。
 */
class AddAndShowChildTask implements Runnable  {
	final GLViewSwitcher viewSwitcher;
	
	AddAndShowChildTask(GLViewSwitcher viewSwitcher) {
		this.viewSwitcher = viewSwitcher;
	}
	
	@Override
	public void run() {
		viewSwitcher.secondChild.setVisibility(View.VISIBLE);

		if (viewSwitcher.secondChild != viewSwitcher.getChildAt(1))
			viewSwitcher.addView(viewSwitcher.secondChild);
	}
}
