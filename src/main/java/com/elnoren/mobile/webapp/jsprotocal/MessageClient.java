/*
 * Relays a page message to the app: the message field of the JSON payload is posted on the default
 * EventBus in a ForceOprationMsgEvent with code 1.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.text.TextUtils;

import com.elnoren.mobile.webapp.ForceOprationMsgEvent;
import com.gartetor.ui.WebClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageClient extends BaseJsProtocalExecutor {
    public MessageClient(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_SHOW_MESSAGE";
    }

    @Override
    public void handle(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Stays empty if the JSON cannot be parsed, and optString returns an empty string for a
        // missing key, so every non-empty payload still posts an event.
        String msg = "";
        try {
            JSONObject obj = new JSONObject(result);
            msg = obj.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ForceOprationMsgEvent event = new ForceOprationMsgEvent(1, msg);
        EventBus.getDefault().post(event);
    }
}
