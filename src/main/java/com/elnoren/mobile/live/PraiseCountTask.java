/*
 * Timer task that fetches the stream's praise count over HTTP and posts it to the fragment's
 * handler as message 10, with the count in arg1. It acts only when the reply parses and its
 * "status" is 0, and any exception is only logged.
 */
package com.elnoren.mobile.live;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.util.HttpUtils2;
import com.orhanobut.logger.Logger;

import java.util.TimerTask;

import org.json.JSONObject;

class PraiseCountTask extends TimerTask {
    LiveChatFragment2 liveRoom;
    PraiseCountTask(LiveChatFragment2 liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public void run() {
        String url = ApiUrls.livePraiseCountUrl(liveRoom.liveParams.getStreamName(), liveRoom.liveParams.getVdoid());
        try {
            String result = HttpUtils2.fetchTextWithCookies(url);
            Logger.d(LiveChatFragment2.TAG, "Live Praise Count: result = " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                // optInt returns 0 for a missing status, so a reply without that key is handled
                // like status 0.
                int status = json.optInt("status");
                if (status == 0) {
                    String count = json.optString("count");
                    Message msg = liveRoom.handler.obtainMessage();
                    msg.what = 10;
                    // An empty count becomes 0 and "15" becomes 15. Non-numeric text throws, is
                    // caught below, and no message is sent.
                    msg.arg1 = TextUtils.isEmpty(count) ? 0 : Integer.valueOf(count);
                    liveRoom.handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            Logger.e(LiveChatFragment2.TAG, Log.getStackTraceString(e));
        }
    }
}
