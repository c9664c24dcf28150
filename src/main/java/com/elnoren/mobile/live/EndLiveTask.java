/*
 * Background Runnable started by LiveStatusManager.endLive. It makes one cookie-carrying request
 * to the live-status update URL, with the fixed status 4 and the caller's type, and logs the
 * response text.
 */
package com.elnoren.mobile.live;

import com.gartetor.util.HttpUtils2;
import com.elnoren.mobile.ApiUrls;
import com.orhanobut.logger.Logger;

class EndLiveTask implements Runnable {

    final LiveStatusManager manager;
    final String streamName;
    final String vdoid;
    final int type;

    EndLiveTask(LiveStatusManager manager, String streamName, String vdoid, int type) {
        this.manager = manager;
        this.streamName = streamName;
        this.vdoid = vdoid;
        this.type = type;
    }

    @Override
    public void run() {
        // Failures are only printed; nothing is retried or reported back to the caller.
        try {
            String json = HttpUtils2.fetchTextWithCookies(ApiUrls.updateLiveStatusUrl(streamName, vdoid, 4, type));
            Logger.d("Live Response End Live : result = " + json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
