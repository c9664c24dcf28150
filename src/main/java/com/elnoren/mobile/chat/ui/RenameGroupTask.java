/*
 * Renames a chat group off the main thread through the server's group-edit URL, then refreshes the
 * local group copy and closes the editing screen. The background step builds the URL from the new
 * name plus the group's current description and member limit, then fetches JSON. When the result
 * is 1, it reloads the group from the chat server and saves it. On the main thread, success
 * returns the group id to the caller with result code 1, while failure hides the loading view and
 * shows a toast.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组重命名
 */

class RenameGroupTask extends AsyncTask<String, Void, Boolean> {

    final GroupNameEditActivity activity;
    final String groupName;
    private String errorMsg;

    RenameGroupTask(GroupNameEditActivity activity, String groupName) {
        this.activity = activity;
        this.groupName = groupName;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        return renameGroup(strings);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        showResult(success);
    }

    protected Boolean renameGroup(String... params) {
        try {
            EMGroup group = ChatManager.loadGroup(activity.groupId);
            String url;
            // Reusing the existing description and member limit means only the name changes.
            // Without a local group copy, an empty description and a limit of 5000 are sent.
            if (group != null) {
                url = ApiUrls.getEditGroupUrl(activity.groupId, groupName, group.getDescription(), group.getMaxUserCount());
            } else {
                url = ApiUrls.getEditGroupUrl(activity.groupId, groupName, "", 5000);
            }
            String jsonString = HttpUtils2.fetchString(url);
            // An empty response fails with no server message, so the generic failure toast is
            // shown.
            if (TextUtils.isEmpty(jsonString)) return false;
            JSONObject jsonObject = new JSONObject(jsonString);
            // A missing result key reads as 0 and counts as failure.
            if (jsonObject.optInt("result",0)==1) {
                EMGroup groupNew=ChatManager.fetchGroupFromServer(activity.groupId);
                ChatManager.saveGroupHelp(groupNew);
                return true;
            } else {
                // Kept for showResult on the main thread. If it is empty, the default failure text
                // is used.
                errorMsg = jsonObject.optString("errorMsg");
            }
        } catch (JSONException e) {
            // JSON and chat SDK errors are only logged and end in false, leaving errorMsg unset.
            e.printStackTrace();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }

        return false;
    }

    protected void showResult(Boolean success) {
        super.onPostExecute(success);
        if (success) {
            Intent data = new Intent();
            data.putExtra("imGroupId", activity.groupId);
            // On success, the caller receives result code 1 and the group id under imGroupId.
            activity.setResult(1, data);
            activity.finish();
        } else {
            activity.loadingView.setVisibility(View.GONE);
            String toastText = TextUtils.isEmpty(errorMsg) ? "群组重命名失败" : errorMsg;
            ToastUtils.showToast(activity, toastText);
        }
    }

}
