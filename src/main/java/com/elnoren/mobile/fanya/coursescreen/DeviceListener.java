/*
 * Discovery callback that gives each raw JSON message its own DeviceParseThread, so parsing never
 * runs on the thread that delivers the message.
 */
package com.elnoren.mobile.fanya.coursescreen;

import com.elnoren.mobile.projector.DeviceDiscoverer;

class DeviceListener implements DeviceDiscoverer.DiscoveryListener {
    final ProjectorSettingsActivity activity;

    DeviceListener(ProjectorSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String json) {
        activity.new DeviceParseThread(json).start();
    }
}
