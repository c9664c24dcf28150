package com.elnoren.mobile.group.ui;

/**
 * Opens the attach menu; posted with a delay by openMenuDelayed.
 */
class RefreshTask implements Runnable {
    final ForwardToGroupEditorActivity activity;

    RefreshTask(ForwardToGroupEditorActivity ForwardToGroupEditorActivity) {
        this.activity = ForwardToGroupEditorActivity;
    }

    @Override
    public void run() {
        activity.showMenu(true);
    }
}
