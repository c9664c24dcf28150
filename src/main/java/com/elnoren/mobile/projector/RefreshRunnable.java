package com.elnoren.mobile.projector;

/**
 * Must run on the UI thread, since it notifies the adapter.
 */
class RefreshRunnable implements Runnable {

    final ProjectorSettingsActivity settingsActivity;

    RefreshRunnable(ProjectorSettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void run() {
        settingsActivity.adapter.notifyDataSetChanged();
    }
}
