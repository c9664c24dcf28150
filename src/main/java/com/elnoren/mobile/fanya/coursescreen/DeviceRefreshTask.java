/*
 * Background loop that drops stale devices from the activity's device list every three seconds and
 * asks the activity to redraw the list, until the activity's stopped flag is set.
 */
package com.elnoren.mobile.fanya.coursescreen;

import com.elnoren.mobile.projector.Device;

import java.util.Iterator;

// 设备列表循环刷新和移除
class DeviceRefreshTask implements Runnable {
    final ProjectorSettingsActivity activity;

    DeviceRefreshTask(ProjectorSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (!activity.stopped) {
            // Filtering is done on the deviceBuffer copy, and devices is locked only while its
            // contents are replaced.
            synchronized (activity.deviceBuffer) {
                activity.deviceBuffer.clear();
                activity.deviceBuffer.addAll(activity.devices);
                Iterator<Device> it = activity.deviceBuffer.iterator();
                while (it.hasNext()) {
                    Device device = it.next();
                    // A device last seen more than 3000 ms ago is removed: a device seen 3500 ms
                    // ago is dropped, one seen 2900 ms ago is kept.
                    if (System.currentTimeMillis() - device.getLastSessionTime() > 3000) {
                        it.remove();
                    }
                }
                synchronized (activity.devices) {
                    activity.devices.clear();
                    activity.devices.addAll(activity.deviceBuffer);
                }
                activity.refreshDeviceList();
            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
        }
    }
}
