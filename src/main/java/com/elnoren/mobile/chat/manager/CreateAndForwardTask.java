/*
 * Background task that posts a form to create a group, waits for the chat server to know the new
 * group, and then reacts on the main thread. doInBackground returns the fetched EMGroup and stores
 * the raw response and any server error text in fields. onGroupResult parses those fields again to
 * branch on result codes -1 and -2 before it falls back to the group-or-failure path. On success
 * it stores an initial local message for the group and, unless isForward is set, shows the invite
 * code.
 */
package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.elnoren.mobile.chat.util.MessageHelper;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class CreateAndForwardTask extends AsyncTask<String, Integer, EMGroup> {
    final ChatGroupCreator owner;
    final String url;
    final ArrayList params;
    final String targetId;
    final int forwardType;
    /**
     * Set only when the server's result is not 1; read on the main thread to word the failure
     * toasts.
     */
    private String errorMsg;
    /**
     * Raw HTTP body kept so that onGroupResult can read the result code again, since
     * doInBackground hands over only the group.
     */
    private String response;
    final String fromUser;
    final boolean isForward;

    CreateAndForwardTask(ChatGroupCreator owner, String url, ArrayList params, String targetId, int forwardType, String fromUser, boolean isForward) {
        this.owner = owner;
        this.url = url;
        this.params = params;
        this.targetId = targetId;
        this.forwardType = forwardType;
        this.fromUser = fromUser;
        this.isForward = isForward;
    }

    @Override
    public void onPreExecute() {
        if (owner.callback != null) {
            owner.callback.onPreExecute();
        }
    }

    @Override
    protected EMGroup doInBackground(String... params) {
        return createGroup(params);
    }

    protected EMGroup createGroup(String... params) {
        EMGroup group = null;
        String result = HttpUtils2.postFormSafe(url, this.params);
        response = result;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int res = jsonObject.optInt("result", 0);
                if (res == 1) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    String groupId = data.optString("groupid");
                    if (!TextUtils.isEmpty(groupId)) {
                        // Poll until the new group can be fetched
                        for (int i = 0; i < 5; i++) {
                            // Each of the 5 attempts sleeps 2000 ms before fetching, so a group
                            // that is ready at once still costs 2 s and a group never found costs
                            // about 10 s.
                            SystemClock.sleep(2000L);
                            group = ChatManager.fetchGroupFromServer(groupId);
                            if (group != null) {
                                break;
                            }
                        }
                        if (group != null) {
                            ChatManager.saveGroupHelp(group);
                        }
                        return group;
                    }
                } else {
                    errorMsg = jsonObject.optString("errorMsg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (HyphenateException e) {
                e.printStackTrace();
                // On SDK error code 201 the ChatManager instance is asked to log in again through
                // login3, and the task still returns null.
                if (e.getErrorCode() == 201) {
                    ChatManager.getInstance(owner.context.getApplicationContext()).login3();
                }
            }
        }
        return group;
    }

    @Override
    protected void onPostExecute(EMGroup emGroup) {
        onGroupResult(emGroup);
    }

    /**
     * A destroyed activity ends this method silently, and owner.callback is
     * not notified in that case.
     */
    protected void onGroupResult(EMGroup group) {
        if (CommonUtils2.isActivityDestroyed(owner.context))
            return;
        try {
            // An empty response is parsed as "{}", which yields result 0 and skips both special
            // cases.
            JSONObject jsonObject = new JSONObject(TextUtils.isEmpty(response) ? "{}" : response);
            int res = jsonObject.optInt("result", 0);
            if (res == -1) {
                String resultErrorMsg = jsonObject.optString("errorMsg");
                // Result -1 hands the server's errorMsg to the invite confirmation dialog and
                // stops, with no toast or callback after it.
                owner.showInviteConfirmDialog(targetId, forwardType, resultErrorMsg);
                return;
            } else if (res == -2) {
                String msg;
                // For -2, errorMsg was already filled in the background because any result other
                // than 1 stores it; the default text covers a server that sent none.
                if (!TextUtils.isEmpty(errorMsg)) {
                    msg = errorMsg;
                } else {
                    msg = "操作失败";
                }
                ToastUtils.showToast(owner.context, msg);
                owner.showPasswordDialog(targetId, forwardType);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (group != null) {
            EMMessage message = MessageHelper.createInitMessage();
            message.setFrom(fromUser);
            message.setTo(group.getGroupId());
            ChatManager.saveMessageLocally(message);
            // Success does not notify owner.callback here; the invite code appears only when not
            // forwarding.
            if (!isForward) {
                owner.showInviteCode(group);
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
