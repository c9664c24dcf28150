package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

class GroupSyncTask extends AsyncTask<String, Void, Boolean> {
    GroupSyncTask(ChatConversationManager owner, String groupId, String reason, TaskCallback callback) {
        this.owner = owner;
        this.groupId = groupId;
        this.reason = reason;
        this.callback = callback;
    }

    final ChatConversationManager owner;
    final String groupId;
    final String reason;
    final TaskCallback callback;

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        notifyResult(aBoolean);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return syncGroup(params);
    }

    protected Boolean syncGroup(String... params) {
        try {
            EMGroup emGroup = ChatManager.loadGroup(groupId);
            if (emGroup != null) {
                String result = HttpUtils2.fetchString(
                        ApiUrls.updateChatGroupsInfoUrl(groupId, emGroup.getGroupName(), reason, emGroup.getMaxUserCount()));
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("result", 0) == 1) {//更新成功, 重载缓存
                        emGroup = ChatManager.fetchGroupFromServer(groupId);
                        ChatManager.saveGroupHelp(emGroup);
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        return false;
    }

    protected void notifyResult(Boolean aBoolean) {
        if (callback != null) {
            callback.onPostExecute(aBoolean);
        }
    }
}
