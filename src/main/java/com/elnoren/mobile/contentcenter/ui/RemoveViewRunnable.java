/*
 * Removes one given page view from the owner's gesture layout; as a Runnable, the removal can be
 * posted to run later.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.view.View;

/** 删除添加页面 */
class RemoveViewRunnable implements Runnable {
	final ContentCenterActivity owner;
	final View view;
	
	RemoveViewRunnable(ContentCenterActivity owner, View view) {
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public void run() {
		owner.gestureLayout.removeView(view);
	}
}
