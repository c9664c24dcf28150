/*
 * Click handler that stops the replay through its ReplayController whenever the attached view is
 * clicked, ignoring which view it was.
 */
package com.elnoren.mobile.live;

import android.view.View;

class ReplayClickListener implements View.OnClickListener {
    final ReplayController controller;

    ReplayClickListener(ReplayController replayController) {
        this.controller = replayController;
    }

    @Override
    public void onClick(View v) {
        this.controller.stopReplay();
    }
}
