/*
 * Runnable that hides the host player's control panel by setting it to GONE.
 */
package com.elnoren.mobile.live;

import android.view.View;

class HideViewTask implements Runnable {

    final LivePlayer host;

    HideViewTask(LivePlayer host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.controlPanel.setVisibility(View.GONE);
    }
}
