package com.elnoren.mobile.group.ui;

/**
 * Refreshes the current target if one is set, and does nothing when it is null.
 */
class RefreshTask implements Runnable {
    final ForwardToGroupEditorActivity activity;

    RefreshTask(ForwardToGroupEditorActivity ForwardToGroupEditorActivity) {
        this.activity = ForwardToGroupEditorActivity;
    }

    @Override
    public void run() {
        if (activity.refreshTarget != null) {
            activity.refreshTarget.refresh();
        }
    }
}
