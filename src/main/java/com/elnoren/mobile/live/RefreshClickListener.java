/*
 * A click only calls the controller's stopLive; nothing is restarted here.
 */
package com.elnoren.mobile.live;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final LiveController controller;

    RefreshClickListener(LiveController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.stopLive();
    }
}
