/*
 * Posts a join request form in the background. On result 1 or 2 it polls the chat server for the
 * group with the given id and caches it once found. On the main thread a found group first gets a
 * long toast of any server note, then triggers the owner's create command and a callback value of
 * 1. Otherwise it shows an error toast and sends a callback value of 0.
 */
package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class JoinGroupTask extends AsyncTask<String, Integer, EMGroup> {
    final ChatGroupCreator owner;
    final String url;
    final ArrayList params;
    /**
     * Result 2 stores the server's msg note here, and other non-success results store its
     * errorMsg; it stays null after a failed request or parse.
     */
    private String errorMsg;
    final String groupId;

    JoinGroupTask(ChatGroupCreator owner, String url, ArrayList params, String groupId) {
        this.owner = owner;
        this.url = url;
        this.params = params;
        this.groupId = groupId;
    }

    @Override
    public void onPreExecute() {
        if (owner.callback != null) {
            owner.callback.onPreExecute();
        }
    }

    @Override
    protected EMGroup doInBackground(String... params) {
        return joinGroup(params);
    }

    protected EMGroup joinGroup(String... params) {
        EMGroup group = null;
        String result = HttpUtils2.postFormSafe(url, this.params);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int res = jsonObject.optInt("result", 0);
                if (res == 1 || res == 2) {
                    // Poll until the group can be fetched
                    for (int i = 0; i < 5; i++) {
                        // Up to 5 fetches, each after 2000 ms, so a group visible on the first try
                        // still costs 2 s.
                        SystemClock.sleep(2000L);
                        group = ChatManager.fetchGroupFromServer(groupId);
                        if (group != null) {
                            break;
                        }
                    }
                    if (group != null) {
                        ChatManager.saveGroupHelp(group);
                    }
                    // A result of 2 is treated like 1 as long as the group appears; only the note
                    // differs.
                    if (res == 2) {
                        errorMsg = jsonObject.optString("msg");
                    }
                    return group;
                } else {
                    errorMsg = jsonObject.optString("errorMsg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        return group;
    }

    @Override
    protected void onPostExecute(EMGroup emGroup) {
        onGroupResult(emGroup);
    }

    protected void onGroupResult(EMGroup group) {
        if (group != null) {
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.showLongToast(owner.context, errorMsg);
            }
            // Runs only for a non-null group, which joinGroup has already passed to saveGroupHelp.
            owner.sendCreateCommand(group);
            if (owner.callback != null) {
                owner.callback.onPostExecute(1);
            }
        } else {
            String msg;
            if (!TextUtils.isEmpty(errorMsg)) {
                msg = errorMsg;
            } else {
                msg = "操作失败";
            }
            ToastUtils.showToast(owner.context, msg);
            if (owner.callback != null) {
                owner.callback.onPostExecute(0);
            }
        }
    }
}
