/*
 * Discovery listener that hands each received JSON message to a new DeviceLookupThread, so parsing
 * and merging run off the thread that delivered the message.
 */
package com.elnoren.mobile.projector.classscreenprojector;

import com.elnoren.mobile.projector.DeviceDiscoverer;

class DeviceScanCallback implements DeviceDiscoverer.DiscoveryListener {

    final ProjectorSettingActivity activity;

    DeviceScanCallback(ProjectorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String json) {
        activity.new DeviceLookupThread(json).start();
    }
}
