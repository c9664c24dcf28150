/*
 * Turns taps on the player view's buttons into calls on its playback and window controllers. Taps
 * that CommonUtils.isFastClick flags are ignored, and each branch does nothing when its controller
 * is null.
 */
package com.elnoren.mobile.audioplayer;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.wenhuatongchuan.R;

class ControlClickListener implements View.OnClickListener {
    final PlayerView controller;

    ControlClickListener(PlayerView playerView) {
        controller = playerView;
    }

    public void onClick(View view) {
        if (!CommonUtils.isFastClick()) {
            int id = view.getId();
            // The mapping as coded is: previous calls onPause, play calls onPlay, next calls
            // onStop, close calls onVisibilityChanged(true), zoom calls onHide and playlist calls
            // onShow.
            if (id == R.id.ib_previous) {
                if (controller.playbackController != null) {
                    controller.playbackController.onPause();
                }
            } else if (id == R.id.ib_play) {
                if (controller.playbackController != null) {
                    controller.playbackController.onPlay();
                }
            } else if (id == R.id.ib_next) {
                if (controller.playbackController != null) {
                    controller.playbackController.onStop();
                }
            } else if (id == R.id.ib_close) {
                if (controller.windowController != null) {
                    controller.windowController.onVisibilityChanged(true);
                }
            } else if (id == R.id.ib_zoom) {
                if (controller.windowController != null) {
                    controller.windowController.onHide();
                }
            } else if (id == R.id.ib_playlist && controller.windowController != null) {
                controller.windowController.onShow();
            }
        }
    }
}
