/*
 * Runs only after a delete returns status 1. It calls FragmentRegistry.refreshViewers(1) and
 * MyAndFriendsSubDataFragment.broadcastRefresh with the task's context.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.resource.ui.MyAndFriendsSubDataFragment;
import com.elnoren.mobile.webapp.ui.FragmentRegistry;

class DeleteSuccessRunnable implements Runnable {
	final DeleteResourceTask task;

	DeleteSuccessRunnable(DeleteResourceTask deleteResourceTask) {
		task = deleteResourceTask;
	}

	@Override
	public void run() {
		FragmentRegistry.getInstance().refreshViewers(1);
		MyAndFriendsSubDataFragment.broadcastRefresh(task.context);
	}
}
