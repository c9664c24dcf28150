/*
 * A Runnable posted back by UpdateResourceTask after its database writes; when run, it tells
 * ResourceManager to notify its listeners.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.resource.ResourceManager;

class RefreshResourceTask implements Runnable {
	final UpdateResourceTask updateTask;

	RefreshResourceTask(UpdateResourceTask updateResourceTask) {
		updateTask = updateResourceTask;
	}

	@Override
	public void run() {
		ResourceManager.getInstance().notifyListeners();
	}

}
