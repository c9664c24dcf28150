/*
 * Hides the projector screen's top and bottom bars, and runs after a delay from the fragment's
 * Handler.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class PptHideTask implements Runnable {
    final PptProjectorFragment host;

    PptHideTask(PptProjectorFragment fragment) {
        host = fragment;
    }

    @Override
    public void run() {
        host.topBar.setVisibility(View.GONE);
        host.bottomBar.setVisibility(View.GONE);
    }
}
