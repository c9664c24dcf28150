/*
 * Process-wide singleton, created eagerly, that opens the projector settings screen, broadcasts
 * capture start and stop requests, and remembers the device being projected to. Both broadcasts
 * use the same action with an "args" bundle: status 1 plus the device as a Parcelable under
 * "device", or status 0 alone.
 */
package com.elnoren.mobile.projector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ProjectorManager {

    private static ProjectorManager INSTANCE = new ProjectorManager();
    private Device currentDevice;

    private ProjectorManager() {

    }

    public static ProjectorManager getInstance() {
        return INSTANCE;
    }

    public void openSettings(Activity from) {
        Intent intent = new Intent(from, ProjectorSettingsActivity.class);
        from.startActivity(intent);
    }

    public void stopCapture(Activity sender) {
        Intent intent = new Intent("com.elnoren.mobile.broadcast.screen_capture");
        Bundle args = new Bundle();
        args.putInt("status", 0);
        intent.putExtra("args", args);
        sender.sendBroadcast(intent);
    }

    public void startCapture(Activity sender, Device device) {
        Intent intent = new Intent("com.elnoren.mobile.broadcast.screen_capture");
        Bundle args = new Bundle();
        args.putInt("status", 1);
        args.putParcelable("device", device);
        intent.putExtra("args", args);
        sender.sendBroadcast(intent);
    }

    /**
     * Port that ProjectorService2 connects to on the device's IP.
     */
    public static final int PORT = 7003;

    public Device getCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(Device device) {
        this.currentDevice = device;
    }
}
