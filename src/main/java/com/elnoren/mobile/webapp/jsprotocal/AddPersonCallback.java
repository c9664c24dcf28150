/*
 * Finishes a chat-group join started by AddPersonToGroupHandler. When the background task posts
 * its TData, a result of 1 opens ChattingActivity for the group. In every case the result code and
 * error message go back to the page under the owner's client name.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TData;

import org.json.JSONException;
import org.json.JSONObject;

class AddPersonCallback extends AsyncTaskBase {
    final AddPersonToGroupHandler owner;
    final Context context;
    final String groupName;

    AddPersonCallback(AddPersonToGroupHandler owner, Context context, String groupName) {
        this.owner = owner;
        this.context = context;
        this.groupName = groupName;
    }

    @Override
    public void onPostExecute(Object object) {
        TData jsonData = (TData) object;
        if (jsonData.getResult() == 1) {
            Intent intent = new Intent(context, ChattingActivity.class);
            // NEW_TASK is needed because the context passed in is the application context, not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("imGroupName", groupName);
            context.startActivity(intent);
        }
        // The JS reply is sent whether or not the join succeeded, so the page can read a non-1
        // result together with errorMsg.
        JSONObject jo = new JSONObject();
        try {
            jo.put("result", jsonData.getResult());
            jo.put("errorMsg", jsonData.getErrorMsg());
            owner.client.callJsMethod(owner.clientName, jo.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

}
