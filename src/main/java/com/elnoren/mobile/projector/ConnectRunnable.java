/*
 * Runs discovery listening on a worker thread; whether listen() returns or throws an Exception,
 * releaseDiscovery() runs afterwards through the finally block.
 */
package com.elnoren.mobile.projector;

class ConnectRunnable implements Runnable {

    final ProjectorSettingsActivity settingsActivity;

    ConnectRunnable(ProjectorSettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void run() {
        try {
            settingsActivity.discoverer.listen();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            settingsActivity.releaseDiscovery();
        }
    }
}
