/*
 * Callback for fetched live statuses that updates a LiveController's streaming or playback UI. It
 * ignores results that arrive after the activity is destroyed or that belong to a stream other
 * than the controller's current one. For the controller's own live it reacts only while streaming;
 * for anyone else's live, only while the player is active. Unless the status is 4, it then
 * reschedules the controller's hideRunnable.
 */
package com.elnoren.mobile.live;

import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

class LiveStatusHandler implements StatusCallback {

    final LiveController liveController;

    LiveStatusHandler(LiveController liveController) {
        this.liveController = liveController;
    }

    @Override
    public void onValue(String streamName, int liveStatus) {
        // Results can arrive after the screen is gone, because the fetch runs on its own thread.
        if (CommonUtils2.isActivityDestroyed(liveController.getContext())) return;
        if (liveController.liveParams == null || !StringUtils3.isEqual(streamName, liveController.liveParams.getStreamName()))
            return;

        // 3856 表示状态查询失败
        if (liveStatus != 3856) {
            if (liveController.isOwnLive(liveController.liveParams)) {
                if (liveController.streaming) {
                    // Status 4 replaces any shown status with the live-ended text. Other statuses
                    // act only when no status is shown: 1 shows the live-now text, and any other
                    // value sets replayState to 1 and calls startPush.
                    if (liveStatus == 4) {
                        liveController.streamer.hideStatus();
                        liveController.streamer.showStatus(true, false, true, "直播已结束", true, liveController.onStopClickListener);
                    } else {
                        if (liveController.streaming && !liveController.streamer.isStatusShown()) {
                            if (liveStatus == 1) {
                                liveController.streamer.hideStatus();
                                liveController.streamer.showStatus(true, false, true, "正在直播", true, liveController.onStopClickListener);
                            } else {
                                liveController.replayState = 1;
                                liveController.startPush();
                            }
                        }
                    }
                }
            } else if (liveController.playerActive) {
                if (liveStatus == 0) {
                    liveController.livePlayer.showStatusWithAction(false, "直播尚未开始", "关闭", liveController.onCloseClickListener);
                    liveController.livePlayer.showView();
                } else if (liveStatus == 1) {
                    // Pulling starts only when the player isn't already playable, so repeated
                    // status-1 results don't restart a working stream.
                    if (!liveController.livePlayer.isPlayable()) {
                        liveController.livePlayer.hideStatus();
                        liveController.startPull();
                        liveController.livePlayer.showView();
                    }
                } else if (liveStatus == 3) {
                    liveController.livePlayer.showStatusWithAction(true, "主播中断了直播，请稍后...", null, null);
                    liveController.livePlayer.showView();
                } else if (liveStatus == 4) {
                    liveController.livePlayer.showStatusWithAction(false, "直播已结束", "关闭", liveController.onCloseClickListener);
                    liveController.livePlayer.showView();
                }
            }
        }

        // This also runs for the 3856 fallback. Removing all pending handler work first leaves a
        // single hideRunnable, which fires 5000 ms after the latest result.
        if ((liveController.streaming || liveController.playerActive) && liveStatus != 4) {
            liveController.handler.removeCallbacksAndMessages(null);
            liveController.handler.postDelayed(liveController.hideRunnable, 5000);
        }
    }
}
