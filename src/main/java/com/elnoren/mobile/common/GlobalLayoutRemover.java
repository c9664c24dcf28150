/*
 * Layout listener that unregisters itself from the footer's view tree observer on the first global
 * layout, so it runs only once.
 */
package com.elnoren.mobile.common;

import android.view.ViewTreeObserver;

class GlobalLayoutRemover implements ViewTreeObserver.OnGlobalLayoutListener {

    final LoadMoreFooter footer;

    GlobalLayoutRemover(LoadMoreFooter footer) {
        super();
        this.footer = footer;
    }

    // 移除事件监听器
	@SuppressWarnings("deprecation")
    @Override
	public void onGlobalLayout() {
		footer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
