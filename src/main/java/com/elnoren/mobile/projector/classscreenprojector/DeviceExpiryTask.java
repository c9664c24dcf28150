/*
 * Background loop that every 3 seconds drops devices not heard from in the last 3 seconds and asks
 * the activity to redraw the list. It filters a copy in tempDevices, then replaces devices with
 * that copy as a whole. It runs until stopScanner sets the activity's stopped flag.
 */
package com.elnoren.mobile.projector.classscreenprojector;

import com.elnoren.mobile.projector.Device;

import java.util.Iterator;

class DeviceExpiryTask implements Runnable {

    final ProjectorSettingActivity activity;

    DeviceExpiryTask(ProjectorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (!activity.stopped) {
            synchronized (activity.tempDevices) {
                activity.tempDevices.clear();
                activity.tempDevices.addAll(activity.devices);
                Iterator<Device> iterator = activity.tempDevices.iterator();
                while (iterator.hasNext()) {
                    Device temp = iterator.next();
                    // For example, a device stamped at 10,000 ms is kept at 12,900 ms (2,900
                    // elapsed) and removed at 13,100 ms (3,100 elapsed).
                    if (System.currentTimeMillis() - temp.getLastSessionTime() > 3000) {
                        iterator.remove();
                    }
                }
                // Takes the locks in the same order as mergeDevice, tempDevices first and then
                // devices.
                synchronized (activity.devices) {
                    activity.devices.clear();
                    activity.devices.addAll(activity.tempDevices);
                }
                activity.refreshDeviceList();
            }
            try {
                // An interrupt is swallowed, so the loop ends only through the stopped flag.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
        }
    }
}
