/*
 * Handles each discovery message by starting a new DeviceLookupThread on the settings activity, so
 * every message gets its own thread and onMessage returns at once.
 */
package com.elnoren.mobile.projector.pptprojector;

import com.elnoren.mobile.projector.DeviceDiscoverer;

class DeviceDiscoveryListener implements DeviceDiscoverer.DiscoveryListener {
	final ProjectorSettingsActivityForPPT activity;

	DeviceDiscoveryListener(ProjectorSettingsActivityForPPT activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(String message) {
		activity.new DeviceLookupThread(message).start();
	}
}
