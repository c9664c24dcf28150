/*
 * Background task that posts a report naming a nickname, together with the room's puid, user name
 * and stream name, to the server, and logs the reply.
 */
package com.elnoren.mobile.live;

import android.util.Log;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.util.HttpUtils2;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

class ReportViewerTask implements Runnable {
    LiveChatFragment2 liveRoom;
    String nickName;
    ReportViewerTask(LiveChatFragment2 liveRoom, String nickName) {
        this.liveRoom = liveRoom;
        this.nickName = nickName;
    }

    @Override
    public void run() {
        try {
            // The form body stays empty; every value travels in the URL built below.
            ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
            String url = ApiUrls.sendLiveMessageUrl(String.valueOf(liveRoom.liveParams.getPuid()), liveRoom.liveParams.getUserName(), nickName,
                    liveRoom.liveParams.getStreamName());
            String result = HttpUtils2.postForm(url, param);
            Logger.d(LiveChatFragment2.TAG, "the result = " + result);
        } catch (Exception e) {
            Logger.e(LiveChatFragment2.TAG, Log.getStackTraceString(e));
        }
    }
}
