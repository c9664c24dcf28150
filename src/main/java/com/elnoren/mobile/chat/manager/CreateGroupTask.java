/*
 * Background group creation that posts the form, reads the new group id from the response's msg
 * object, polls the chat server until the group is available, and caches it. Back on the main
 * thread, a found group gets a locally saved initial message and a create command. It then either
 * opens the group chat when forwarding or shows the invite code. A missing group shows an error
 * toast and reports 0.
 */
package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.elnoren.mobile.chat.util.MessageHelper;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class CreateGroupTask extends AsyncTask<String, Integer, EMGroup> {
    final ChatGroupCreator owner;
    final String url;
    final ArrayList params;
    final String fromUser;
    final boolean isForward;
    /**
     * Holds the server's errorMsg when the result is not 1; stays null after network or parse
     * failures, which then toast the default text.
     */
    private String errorMsg;

    CreateGroupTask(ChatGroupCreator owner, String url, ArrayList params, String fromUser, boolean isForward) {
        this.owner = owner;
        this.url = url;
        this.params = params;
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
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int res = jsonObject.optInt("result", 0);
                if (res == 1) {
                    // Unlike CreateAndForwardTask, which reads the data object, the group id here
                    // sits under msg.
                    JSONObject msg = jsonObject.optJSONObject("msg");
                    String groupId = msg.optString("groupid");
                    if (!TextUtils.isEmpty(groupId)) {
                        // Poll until the new group can be fetched
                        for (int i = 0; i < 5; i++) {
                            // Up to 5 tries, each after a 2000 ms sleep, so a group found on the
                            // third try costs 6 s and one never found about 10 s.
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
                // SDK error code 201 triggers a new login3 on the ChatManager instance before the
                // task returns null.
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

    protected void onGroupResult(EMGroup group) {
        if (group != null) {
            EMMessage message = MessageHelper.createInitMessage();
            message.setFrom(fromUser);
            message.setTo(group.getGroupId());
            ChatManager.saveMessageLocally(message);
            // The create command is sent before the screen changes, whether or not the group is
            // being forwarded to.
            owner.sendCreateCommand(group);
            if (isForward) {
                owner.openChatWithGroup(group);
            } else {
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
            // Only the failure branch notifies owner.callback in this method.
            if (owner.callback != null) {
                owner.callback.onPostExecute(0);
            }
        }
    }
}
