/*
 * Reward callback that opens a web viewer on the current-balance page for the logged-in user. It
 * builds URL-encoded POST data from the user id, the stream id and the red paper parameter as
 * JSON, stores the WebViewerParams in the intent under webViewerParams and starts
 * WebAppCommonViewer from the player view's context. String.valueOf turns a null id into the text
 * "null" before encoding.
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

class RewardViewerListener implements ViewReward.OnRewardListener {
    final RedPaperParam redPaperParam;
    final String streamId;
    final String userId;
    final LivePlayerView playerView;

    RewardViewerListener(LivePlayerView livePlayerView, String userId, String streamId, RedPaperParam redPaperParam) {
        this.playerView = livePlayerView;
        this.userId = userId;
        this.streamId = streamId;
        this.redPaperParam = redPaperParam;
    }

    @Override
    public void onReward() {
        // Without a logged-in session, the reward callback does nothing.
        if (SessionManager.getInstance(this.playerView.context).isLoggedIn()) {
            try {
                // Building and launching share one try, since URLEncoder.encode declares
                // UnsupportedEncodingException.
                Intent intent = new Intent(this.playerView.context, WebAppCommonViewer.class);
                WebViewerParams params = new WebViewerParams();
                params.setTitle(this.playerView.context.getString(R.string.common_reward));
                params.setUrl(ApiUrls.currentBalanceUrl());
                params.setUseClientTool(2);
                // Form body, e.g. "category=12&puid=u1&sid=s1&res={...}"; res carries the
                // parameter object serialized to JSON, and the values are URL-encoded.
                params.setPostData(String.format("category=%d&puid=%s&sid=%s&res=%s", new Object[]{Integer.valueOf(12),
                        URLEncoder.encode(String.valueOf(this.userId), "UTF-8"),
                        URLEncoder.encode(String.valueOf(this.streamId), "UTF-8"),
                        URLEncoder.encode(String.valueOf(JsonParser.getInstance().toJson(this.redPaperParam)), "UTF-8")}));
                intent.putExtra("webViewerParams", params);
                this.playerView.context.startActivity(intent);
            } catch (Exception e) {
                // Any failure is printed and swallowed, and then no viewer opens.
                e.printStackTrace();
            }
        }
    }
}
