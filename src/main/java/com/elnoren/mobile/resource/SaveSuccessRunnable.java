/*
 * Runs only after a save returns status 1. It makes the same two refresh calls as
 * DeleteSuccessRunnable, FragmentRegistry.refreshViewers(1) and
 * MyAndFriendsSubDataFragment.broadcastRefresh, with the task's context.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.resource.ui.MyAndFriendsSubDataFragment;
import com.elnoren.mobile.webapp.ui.FragmentRegistry;

class SaveSuccessRunnable implements Runnable {
	final ResourceSaveTask task;

	SaveSuccessRunnable(ResourceSaveTask resourceSaveTask) {
		task = resourceSaveTask;
	}

	@Override
	public void run() {
		FragmentRegistry.getInstance().refreshViewers(1);
		MyAndFriendsSubDataFragment.broadcastRefresh(task.context);
	}
}
