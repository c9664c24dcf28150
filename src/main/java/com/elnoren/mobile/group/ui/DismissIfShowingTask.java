/*
 * Runnable that dismisses the editor's menu popup only when the popup exists and is showing;
 * otherwise it does nothing.
 */
package com.elnoren.mobile.group.ui;

class DismissIfShowingTask implements Runnable {
    final ForwardToGroupEditorActivity activity;

    DismissIfShowingTask(ForwardToGroupEditorActivity ForwardToGroupEditorActivity) {
        this.activity = ForwardToGroupEditorActivity;
    }

    @Override
    public void run() {
        if (activity.menuPopup != null && activity.menuPopup.isShowing()) {
            activity.menuPopup.dismiss();
        }
    }
}
