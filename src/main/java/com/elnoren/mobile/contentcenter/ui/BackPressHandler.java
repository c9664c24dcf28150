/*
 * Back handling for ContentCenterActivity. animatePage(false) runs only while viewStack holds at
 * least two pages, and the base task's onBack result is always returned.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.content.Context;

import com.gartetor.util.ContextBoundTask;

/** 页面栈中多于一页时返回上一页 */
class BackPressHandler extends ContextBoundTask {
	final ContentCenterActivity owner;
	
	BackPressHandler(ContentCenterActivity owner, Context context) {
		super(context);
		this.owner = owner;
	}
	
	@Override
	public boolean onBack() {
		if (owner.viewStack.size() > 1) {
			owner.animatePage(false);
		}
		return super.onBack();
	}
}
