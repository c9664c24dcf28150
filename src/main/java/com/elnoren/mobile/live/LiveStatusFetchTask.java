/*
 * Background Runnable started by LiveStatusManager.fetchStatus that queries one stream's live
 * status and hands it back on the main thread. It reads the "livestatus" field of the JSON
 * response as an int. An empty response, a missing field or any exception gives the fallback
 * status 3856 instead. The finally block clears the manager's fetching flag, which allows the next
 * fetch, and posts a StatusDispatchTask to the manager's handler.
 */
package com.elnoren.mobile.live;

import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.orhanobut.logger.Logger;
import com.elnoren.mobile.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class LiveStatusFetchTask implements Runnable {

    final LiveStatusManager owner;
    final String streamName;
    final String vdoid;
    final StatusCallback listener;

    LiveStatusFetchTask(LiveStatusManager owner, String streamName, String vdoid, StatusCallback listener) {
        this.owner = owner;
        this.streamName = streamName;
        this.vdoid = vdoid;
        this.listener = listener;
    }

    @Override
    public void run() {
        String url = ApiUrls.liveStatusUrl(streamName, vdoid);
        Map<String, Integer> statusMap = null;
        try {
            String json = HttpUtils2.fetchTextWithCookies(url);
            Logger.d("Live Response Live Status : result = " + json);
            if (StringUtils3.isEmpty(json)) return;

            String liveStatus = new JSONObject(json).optString("livestatus");
            if (StringUtils3.isEmpty(liveStatus)) return;

            // The field is a string such as "1"; text that isn't numeric throws here and ends in
            // the fallback.
            int status = Integer.parseInt(liveStatus);
            statusMap = new HashMap<>();
            statusMap.put(streamName, status);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            owner.fetching = false;
            if (statusMap == null) {
                // 查询失败时以 3856 作为状态
                statusMap = new HashMap<>();
                statusMap.put(streamName, 3856);
            }
            owner.handler.post(new StatusDispatchTask(this, statusMap));
        }
    }
}
