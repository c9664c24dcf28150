/*
 * Forwards each address reported by device discovery to the settings activity, starting a new
 * DeviceFetchThread for every message received.
 */
package com.elnoren.mobile.projector;

class AddressCallback implements DeviceDiscoverer.DiscoveryListener {

    final ProjectorSettingsActivity settingsActivity;

    AddressCallback(ProjectorSettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onMessage(String address) {
        settingsActivity.new DeviceFetchThread(address).start();
    }
}
