/*
 * Loops until the settings activity is destroyed, and every three seconds drops devices not heard
 * from within 3000 ms before refreshing the shown list.
 */
package com.elnoren.mobile.projector.pptprojector;

import com.elnoren.mobile.projector.Device;

import java.util.Iterator;

class DeviceListRefreshTask implements Runnable {
	final ProjectorSettingsActivityForPPT activity;

	DeviceListRefreshTask(ProjectorSettingsActivityForPPT activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (!activity.destroyed) {
			// Locks tempDevices, then devices; any other code that holds both must take them in
			// this order. Filtering runs on the copy, so devices is locked only while it is
			// swapped.
			synchronized (activity.tempDevices) {
				activity.tempDevices.clear();
				activity.tempDevices.addAll(activity.devices);
				Iterator<Device> iter = activity.tempDevices.iterator();
				while (iter.hasNext()) {
					Device device = iter.next();
					// For example, a device last heard 3500 ms ago is removed, while one heard
					// 2999 ms ago is kept.
					if (System.currentTimeMillis()
							- device.getLastSessionTime() > 3000) {
						iter.remove();
					}
				}
				synchronized (activity.devices) {
					activity.devices.clear();
					activity.devices.addAll(activity.tempDevices);
				}
				activity.refreshDeviceList();
			}
			try {
				// An interrupt is swallowed, so only the destroyed flag ends the loop.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
		}
	}
}
