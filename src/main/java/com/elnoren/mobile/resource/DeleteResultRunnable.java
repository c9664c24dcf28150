/*
 * Reports a delete attempt's Result status, with an empty message, to the callback. It is skipped
 * when there is no callback or the UI activity is destroyed.
 */
package com.elnoren.mobile.resource;

import com.gartetor.util.CommonUtils2;

class DeleteResultRunnable implements Runnable {
	final DeleteResourceTask task;

	DeleteResultRunnable(DeleteResourceTask deleteResourceTask) {
		task = deleteResourceTask;
	}

	@Override
	public void run() {
		if (!CommonUtils2.isActivityDestroyed(task.uiContext)
				&& task.callback != null)
			task.callback.onComplete(task.result.getStatus(), "");
	}
}
