package com.elnoren.mobile.projector;

/**
 * Must run on the UI thread, since it refills the adapter from the devices heard.
 */
class RefreshRunnable implements Runnable {

    final ProjectorSettingsActivity settingsActivity;

    RefreshRunnable(ProjectorSettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void run() {
        settingsActivity.adapter.showDevices(settingsActivity.devices);
    }
}
