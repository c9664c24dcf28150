/*
 * On back, steps the resource activity back one page when its page stack holds more than one page.
 * It then defers to the base task's back handling for the result.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.content.Context;

import com.gartetor.util.ContextBoundTask;

class ActivityBackHandler extends ContextBoundTask {
	final ContentCenterResourceActivity activity;

	ActivityBackHandler(ContentCenterResourceActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public boolean onBack() {
		// With one page or fewer, no page is switched and the base behaviour alone decides.
		if (activity.pageStack.size() > 1) {
			activity.switchPage(false);
		}
		return super.onBack();
	}
}
