package com.elnoren.mobile.chat.ui;

import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.NoFinishActiveInfo;
import com.gartetor.common.JsonParser;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.HttpUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server how many activities of a course chat the user has not looked at; the listener
 * gets a NoFinishActiveInfo, or null when the answer is missing or not a success.
 */
class UnfinishedActivityLoader extends MyAsyncTask<Void, Void, NoFinishActiveInfo> {
    final String chatId;

    UnfinishedActivityLoader(String chatId) {
        this.chatId = chatId;
    }

    @Override
    protected NoFinishActiveInfo doInBackground(Void... params) {
        String json = HttpUtils2.fetchString(ApiUrls.phoneTimeListByChatUrl(chatId, 1));
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            JSONObject data = root.optJSONObject("data");
            if (root.optInt("result", root.optInt("status")) != 1 || data == null) {
                return null;
            }
            return JsonParser.getInstance().fromJson(data.toString(), NoFinishActiveInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(NoFinishActiveInfo result) {
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }
}
