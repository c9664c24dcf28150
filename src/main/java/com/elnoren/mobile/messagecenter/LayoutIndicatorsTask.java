/*
 * Lets setupCategories defer layoutIndicators to a later main-looper message, after the new
 * indicator views are added.
 */
package com.elnoren.mobile.messagecenter;

class LayoutIndicatorsTask implements Runnable {
	final MessageCenterActivity activity;

	LayoutIndicatorsTask(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.layoutIndicators();
	}
}
