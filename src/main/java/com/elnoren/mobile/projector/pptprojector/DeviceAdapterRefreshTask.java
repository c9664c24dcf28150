package com.elnoren.mobile.projector.pptprojector;

class DeviceAdapterRefreshTask implements Runnable {
	final ProjectorSettingsActivityForPPT activity;

	DeviceAdapterRefreshTask(ProjectorSettingsActivityForPPT activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		synchronized (activity.devices) {
			activity.deviceAdapter.clear();
			activity.deviceAdapter.addAll(activity.devices);
		}
	}
}
