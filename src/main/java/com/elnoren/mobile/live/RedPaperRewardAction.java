/*
 * Handles a reward event by opening a web viewer activity on the current balance URL, but only
 * when the session is logged in. The viewer gets a form-encoded POST body carrying the category,
 * puid and sid, and the red paper parameters serialized as JSON. All four inputs are fixed at
 * construction. A not-logged-in session gets no action and no feedback. Any failure while
 * encoding, serializing or starting the activity is printed and dropped.
 */
package com.elnoren.mobile.live;

import android.content.Intent;

import java.net.URLEncoder;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.redpaper.ViewReward;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;

class RedPaperRewardAction implements ViewReward.OnRewardListener {

    final LivePlayer liveHost;
    final String puid;
    final String sid;
    final RedPaperParam redPaperParam;

    RedPaperRewardAction(LivePlayer liveHost, String puid, String sid, RedPaperParam redPaperParam) {
        this.liveHost = liveHost;
        this.puid = puid;
        this.sid = sid;
        this.redPaperParam = redPaperParam;
    }

    @Override
    public void onReward() {
        if (SessionManager.getInstance(liveHost.context).isLoggedIn()) {
            try {
                Intent intent = new Intent(liveHost.context, WebAppCommonViewer.class);
                WebViewerParams params = new WebViewerParams();
                params.setTitle(liveHost.context.getString(R.string.common_reward));
                params.setUrl(ApiUrls.currentBalanceUrl());
                params.setUseClientTool(2);
                // String.valueOf turns a null puid, sid or JSON result into the text "null" before
                // encoding, so encode never receives null.
                final int category = 12;
                // Post body is form-encoded; puid, sid and the JSON of redPaperParam are URL-encoded,
                // so characters like & or = in them stay inside their fields.
                params.setPostData(String.format("category=%d&puid=%s&sid=%s&res=%s", category,
                        URLEncoder.encode(String.valueOf(puid), "UTF-8"),
                        URLEncoder.encode(String.valueOf(sid), "UTF-8"),
                        URLEncoder.encode(String.valueOf(JsonParser.getInstance().toJson(redPaperParam)), "UTF-8")));
                // Params travel as an intent extra under the key "webViewerParams", which the
                // receiving activity has to read with that same key.
                intent.putExtra("webViewerParams", params);
                liveHost.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
