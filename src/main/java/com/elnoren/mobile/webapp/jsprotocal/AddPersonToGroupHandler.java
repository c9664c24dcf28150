/*
 * Handles the page's request to join a chat group. It reads groupId from the JSON, builds a
 * ChatGroupCreator with an empty SelPersonInfo and an AddPersonCallback, then starts joinChat, and
 * the callback replies to the page later. A blank groupId, bad JSON or any other exception before
 * the join starts is answered at once with result 0.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;

import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.chat.manager.ChatGroupCreator;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入群聊
 */
public class AddPersonToGroupHandler extends BaseJsProtocalExecutor {

    /**
     * Kept as its own field so AddPersonCallback can reach the client through its owner.
     */
    WebClient client;

    public AddPersonToGroupHandler(Activity activity, WebClient dispatcher) {
        super(activity, dispatcher);
        clientName = "CLIENT_IM_ADD_PERSON_TO_GROUP";
        client = dispatcher;
    }

    @Override
    public void handle(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            String groupName = jo.optString("groupId");
            if (StringUtils3.isBlank(groupName))
                throw new Exception("groupId is null");
            // The application context is what the callback uses to launch the chat screen, hence
            // its NEW_TASK flag.
            Context appContext = activity.getApplicationContext();
            ChatGroupCreator creator = new ChatGroupCreator(activity, new SelPersonInfo(),
                    new AddPersonCallback(this, appContext, groupName));
            creator.joinChat(groupName);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure reply carries only result, with no errorMsg key, unlike the callback's
            // reply.
            JSONObject jo = new JSONObject();
            try {
                jo.put("result", 0);
                client.callJsMethod(clientName, jo.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
}
