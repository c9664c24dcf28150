/*
 * Pushes the activity's current devices list into the device adapter so the shown list matches it.
 */
package com.elnoren.mobile.projector.pptprojector;

class DeviceAdapterRefreshTask implements Runnable {
	final ProjectorSettingsActivityForPPT activity;

	DeviceAdapterRefreshTask(ProjectorSettingsActivityForPPT activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.deviceAdapter.showDevices(activity.devices);
	}
}
