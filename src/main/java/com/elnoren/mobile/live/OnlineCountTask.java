/*
 * Background task that fetches the stream's online viewer count over HTTP and turns it into a
 * local chat message for the fragment. The JSON reply is used only when its "message" field equals
 * "success". The count is then wrapped in a chat-type message flagged with the isCheckOnLineCount
 * attribute and posted to the handler as message 2. Any failure, including unparsable JSON, is
 * only logged, and nothing is posted.
 */
package com.elnoren.mobile.live;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.util.HttpUtils2;
import com.ndk.cxim.CXIMDefines;
import com.ndk.cxim.CXIMMessage;
import com.ndk.cxim.messageBody.CXIMTextMessageBody;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

class OnlineCountTask implements Runnable {
    LiveChatFragment2 liveRoom;
    OnlineCountTask(LiveChatFragment2 liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public void run() {
        String url = ApiUrls.onlineCountByPuidUrl(String.valueOf(liveRoom.liveParams.getPuid()), liveRoom.liveParams.getVdoid(), liveRoom.liveParams.getStreamName());
        try {
            String result = HttpUtils2.fetchTextWithCookies(url);
            Logger.d(LiveChatFragment2.TAG, "Live onLine Count : result = " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                String status = json.optString("message");
                if ("success".equals(status)) {
                    // optInt yields 0 when "onlinecount" is missing, so the message then shows a
                    // count of 0.
                    int onlineCount = json.optInt("onlinecount");
                    CXIMMessage onlineMessage = new CXIMMessage();
                    onlineMessage.setMessageType(CXIMDefines.CXMessagetype.MT_Chat);
                    onlineMessage.setAttribute("isCheckOnLineCount",true);
                    CXIMTextMessageBody body = new CXIMTextMessageBody();
                    // For a count of 35, the body text is "35" followed by the fixed suffix.
                    body.setTextContent(onlineCount + "人在线");
                    onlineMessage.addBody(body);
                    Message msg = liveRoom.handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = onlineMessage;
                    liveRoom.handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            Logger.e(LiveChatFragment2.TAG, Log.getStackTraceString(e));
        }
    }
}
