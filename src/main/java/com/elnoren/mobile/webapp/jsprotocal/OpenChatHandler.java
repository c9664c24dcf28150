/*
 * Handles CLIENT_OPEN_CHAT by reading a JSON object from the page and opening ChattingActivity for
 * either a group or a single person.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

public class OpenChatHandler extends BaseJsProtocalExecutor {
    public OpenChatHandler(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_OPEN_CHAT";
    }

    @Override
    public void handle(String params) {
        openChat(params);
    }

    private void openChat(String params) {
        // Empty params do nothing, and any parse or launch exception is printed and swallowed, so
        // the page gets no reply in either case.
        if (!StringUtils3.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String groupId = jsonObject.optString("groupId");
                String personId = jsonObject.optString("personId");
                Intent intent = new Intent(getActivity(), ChattingActivity.class);
                // groupId wins when both ids are present, e.g. {"groupId":"g1","personId":"p1"}
                // opens the group chat. When both are blank, no activity is started.
                if (!StringUtils3.isBlank(groupId)) {
                    intent.putExtra("imGroupName", groupId);
                } else if (StringUtils3.isBlank(personId)) {
                    return;
                } else {
                    intent.putExtra("imUsername", personId);
                }
                getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
