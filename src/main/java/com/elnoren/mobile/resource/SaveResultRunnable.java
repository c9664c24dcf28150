/*
 * Reports a save's Result status to the callback, with the success message for status 1 and the
 * fail message otherwise. It is skipped when there is no callback or the UI activity is destroyed.
 */
package com.elnoren.mobile.resource;

import com.gartetor.util.CommonUtils2;

class SaveResultRunnable implements Runnable {
	final ResourceSaveTask task;

	SaveResultRunnable(ResourceSaveTask resourceSaveTask) {
		task = resourceSaveTask;
	}

	@Override
	public void run() {
		if (!CommonUtils2.isActivityDestroyed(task.uiContext)
				&& task.callback != null)
			task.callback.onComplete(
					task.result.getStatus(),
					task.result.getStatus() == 1 ? task.successMessage
							: task.failMessage);
	}
}
