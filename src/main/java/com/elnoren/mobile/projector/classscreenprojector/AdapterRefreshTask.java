/*
 * Passes the activity's current device list to its adapter; refreshDeviceList posts it on the
 * activity's handler, so it runs on that handler's thread and not on the thread that changed the
 * list.
 */
package com.elnoren.mobile.projector.classscreenprojector;

class AdapterRefreshTask implements Runnable {

    final ProjectorSettingActivity activity;

    AdapterRefreshTask(ProjectorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.deviceAdapter.showDevices(activity.devices);
    }
}
