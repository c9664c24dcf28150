/*
 * Fetches a group-related URL with cookies in the background. When the server answers result 1 or
 * 2, it polls the chat server until the group with the given id is available and caches it. The
 * outcome goes to owner.callback as a TData. That is result 1 for a found group, with any server
 * note first shown as a long toast, or result 0 with an error message otherwise.
 */
package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.gartetor.to.TData;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

class GroupRequestTask extends AsyncTask<String, Integer, EMGroup> {
    final ChatGroupCreator owner;
    final String url;
    /**
     * For result 2 this holds the server's msg note, and for other non-success codes its errorMsg;
     * it stays null after network or parse failures.
     */
    private String errorMsg;
    final String groupId;

    GroupRequestTask(ChatGroupCreator owner, String url, String groupId) {
        this.owner = owner;
        this.url = url;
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
        return requestGroup(params);
    }

    protected EMGroup requestGroup(String... params) {
        EMGroup group = null;
        String result = null;
        try {
            // Network exceptions are swallowed, which leaves result null so that the method
            // returns no group.
            result = HttpUtils2.fetchTextWithCookies(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int res = jsonObject.optInt("result", 0);
                if (res == 1 || res == 2) {
                    // Poll until the group can be fetched
                    for (int i = 0; i < 5; i++) {
                        // 5 attempts, each preceded by a 2000 ms sleep, so this blocks the
                        // background thread for 2 to 10 s.
                        SystemClock.sleep(2000L);
                        group = ChatManager.fetchGroupFromServer(groupId);
                        if (group != null) {
                            break;
                        }
                    }
                    if (group != null) {
                        ChatManager.saveGroupHelp(group);
                    }
                    if (res == 2) {
                        // Result 2 still counts as success when the group is found; its msg is
                        // only shown as a notice.
                        errorMsg = jsonObject.optString("msg");
                    }
                    return group;
                } else {
                    errorMsg = jsonObject.optString("errorMsg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (HyphenateException e) {
                // Unlike the create tasks, an SDK error here triggers no new login.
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
        TData<EMGroup> tData = new TData<EMGroup>();
        if (group != null) {
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.showLongToast(owner.context, errorMsg);
            }
            tData.setResult(1);
            if (owner.callback != null) {
                owner.callback.onPostExecute(tData);
            }
        } else {
            String msg;
            if (!TextUtils.isEmpty(errorMsg)) {
                msg = errorMsg;
            } else {
                msg = "操作失败";
            }
            tData.setResult(0);
            tData.setErrorMsg(msg);
            if (owner.callback != null) {
                owner.callback.onPostExecute(tData);
            }
        }
    }
}
