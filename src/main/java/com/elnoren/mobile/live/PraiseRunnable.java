package com.elnoren.mobile.live;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.util.HttpUtils2;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

/**
 * Runs on the fragment's executor. It builds the praise URL from the live's stream name, vdoid and
 * puid, then fetches it with cookies. When the JSON reply has status 0, it sends message 10 to the
 * fragment's handler with the new count in arg1, so the UI updates on the handler's thread.
 */
class PraiseRunnable implements Runnable {

    final PraiseClickListener listener;

    PraiseRunnable(PraiseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String praiseUrl = ApiUrls.setLivePraiseCountUrl(listener.fragment.liveParams.getStreamName(),
                listener.fragment.liveParams.getVdoid(),
                String.valueOf(listener.fragment.liveParams.getPuid()));
        try {
            String result = HttpUtils2.fetchTextWithCookies(praiseUrl);
            Logger.d(LiveChatFragment2.TAG, "Live Praise : result = " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // optInt returns 0 when "status" is absent, so a reply with no status takes the
                // success path.
                int status = jsonObject.optInt("status");
                if (status == 0) {
                    String count = jsonObject.optString("count");
                    Message message = listener.fragment.handler.obtainMessage();
                    message.what = 10;
                    // An empty count gives 0, and "25" gives 25. A non-numeric count throws
                    // NumberFormatException, which is caught below, and no message is sent.
                    message.arg1 = TextUtils.isEmpty(count) ? 0 : Integer.valueOf(count);
                    listener.fragment.handler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            // Network and JSON failures are only logged; the fragment gets no message.
            Logger.e(LiveChatFragment2.TAG, Log.getStackTraceString(e));
        }
    }
}
