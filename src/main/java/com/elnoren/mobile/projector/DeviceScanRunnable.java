/*
 * Prunes stale devices every 3 seconds until the settings activity is destroyed: copies the live
 * list into a snapshot, drops entries last heard more than 3000 ms ago, writes the survivors back
 * and refreshes the list. The snapshot lock is always taken before the devices lock.
 */
package com.elnoren.mobile.projector;

import java.util.Iterator;

class DeviceScanRunnable implements Runnable {

    final ProjectorSettingsActivity settingsActivity;

    DeviceScanRunnable(ProjectorSettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void run() {
        while (!settingsActivity.destroyed) {
            synchronized (settingsActivity.deviceSnapshot) {
                settingsActivity.deviceSnapshot.clear();
                settingsActivity.deviceSnapshot.addAll(settingsActivity.devices);
                Iterator<Device> iterator = settingsActivity.deviceSnapshot.iterator();
                while (iterator.hasNext()) {
                    Device device = iterator.next();
                    long delta = System.currentTimeMillis() - device.getLastSessionTime();
                    // Example: a device last heard 3500 ms ago is removed, one heard 2000 ms ago
                    // is kept.
                    if (delta > 3000L) {
                        iterator.remove();
                    }
                }
                synchronized (settingsActivity.devices) {
                    settingsActivity.devices.clear();
                    settingsActivity.devices.addAll(settingsActivity.deviceSnapshot);
                }
                settingsActivity.refreshList();
            }
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {

            }
        }
    }
}
