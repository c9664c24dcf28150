/*
 * Handles a click by asking the controller's dialog helper to finish the live, passing -1 and the
 * controller's check listener. Does nothing while no helper is set.
 */
package com.elnoren.mobile.live;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final LiveController controller;

    ActionClickListener(LiveController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (controller.dialogHelper != null) {
            controller.dialogHelper.finishLive(-1, controller.onLiveCheckListener);
        }
    }
}
