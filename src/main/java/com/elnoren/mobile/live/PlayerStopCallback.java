/*
 * Tears down a stream when the end-live popup reports the end. It clears the streaming flag and
 * pending handler work, then stops streaming and preview before releasing the streamer.
 */
package com.elnoren.mobile.live;

class PlayerStopCallback implements EndLiveOptionsPopup.OnEndLiveListener {

    final LiveController controller;

    PlayerStopCallback(LiveController controller) {
        this.controller = controller;
    }

    @Override
    public void onEndLive() {
        controller.streaming = false;
        controller.handler.removeCallbacksAndMessages(null);
        controller.streamer.stopStreaming();
        controller.streamer.stopPreview();
        controller.streamer.release();
        if (controller.liveCallback != null) {
            // The listener is notified before the params are cleared on the next line, so it still
            // receives the ending session's params.
            controller.liveCallback.onLiveStop(controller.liveParams);
        }
        controller.liveParams = null;
    }
}
