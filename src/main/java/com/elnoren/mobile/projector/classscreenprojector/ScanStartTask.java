/*
 * Runs the discoverer's blocking listen on a background thread; whether listen returns or throws,
 * stopScanner then sets stopped, which also ends the device-expiry loop.
 */
package com.elnoren.mobile.projector.classscreenprojector;

class ScanStartTask implements Runnable {

    final ProjectorSettingActivity activity;

    ScanStartTask(ProjectorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.scanner.listen();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.stopScanner();
        }
    }
}
