/*
 * UI-thread job posted by refreshDeviceList. It hands the activity's device list to the adapter,
 * then shows the list container when at least one device is known, or the instructions message
 * when none are.
 */
package com.elnoren.mobile.fanya.coursescreen;

import android.view.View;

class DeviceListRefresher implements Runnable {
    final ProjectorSettingsActivity activity;

    DeviceListRefresher(ProjectorSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.deviceAdapter.showDevices(activity.devices);
        if (activity.devices.isEmpty()) {
            activity.deviceListContainer.setVisibility(View.GONE);
            activity.emptyMessageView.setVisibility(View.VISIBLE);
        } else {
            activity.deviceListContainer.setVisibility(View.VISIBLE);
            activity.emptyMessageView.setVisibility(View.GONE);
        }
    }
}
