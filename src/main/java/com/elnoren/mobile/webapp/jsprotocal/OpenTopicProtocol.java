/*
 * Opens a single discussion from a web page. handle reads GroupId and TopicId from the JSON
 * argument and starts TopicBodyActivity with them in a Bundle under the "args" extra, together
 * with a from value of 2. Empty input does nothing, and parse errors are printed and dropped.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.ui.TopicBodyActivity;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

/**
 * 打开一条讨论
 *
 */
public class OpenTopicProtocol extends BaseJsProtocalExecutor {

    public OpenTopicProtocol(Activity host, WebClient webClient) {
        super(host, webClient);
        clientName = "CLIENT_OPEN_TOPIC";
    }

    @Override
    public void handle(String jsonParams) {
        if (!StringUtils3.isEmpty(jsonParams)) {
            try {
                JSONObject jo = new JSONObject(jsonParams);
                String groupId = jo.optString("GroupId");
                // A missing or non-numeric TopicId becomes 0 through optInt's default, and the
                // screen is still started with it.
                int topicId = jo.optInt("TopicId");
                Bundle args = new Bundle();
                args.putString("groupId", groupId);
                args.putInt("topicId", topicId);
                args.putInt("from", 2);
                Intent intent = new Intent(getActivity(), TopicBodyActivity.class);
                intent.putExtra("args", args);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
