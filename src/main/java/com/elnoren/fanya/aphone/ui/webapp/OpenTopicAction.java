/*
 * Handles the CLIENT_OPEN_TOPIC bridge call. The page sends a JSON string, and the GroupId,
 * Groupbbsid and TopicId read from it are passed to NavigatorHolder to open that topic page.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.app.Activity;
import android.webkit.WebView;

import com.elnoren.fanya.aphone.NavigatorHolder;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

/**
 * 打开话题
 */

public class OpenTopicAction extends BaseJsBridge {

    private Activity activity3;

    public OpenTopicAction(Activity activity, WebView webView) {
        super(activity, webView);
        bridgeName = "CLIENT_OPEN_TOPIC";
        activity3 = activity;
    }

    @Override
    public void handle(String param) {
        // An empty param is ignored, and malformed JSON is caught and only printed. Because
        // optString and optInt never throw, a missing key gives "" for the string ids and 0 for
        // TopicId.
        if (!StringUtils3.isEmpty(param)) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                String groupId = jsonObject.optString("GroupId");
                String groupbbsid = jsonObject.optString("Groupbbsid");
                int topId = jsonObject.optInt("TopicId");
                NavigatorHolder.getInstance().openPageWithId(activity3, groupbbsid, groupId, topId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
