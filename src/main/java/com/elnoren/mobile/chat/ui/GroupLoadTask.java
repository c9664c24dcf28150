/*
 * Fetches a group from the server off the main thread, saves it through ChatManager, and hands the
 * result to the chatting activity, which is told on success and failure alike. A failed fetch
 * yields null and keeps the server error code. The input bar is shown only on success, and error
 * 605 also clears the stored chat history and closes the screen.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.group.ui.ForwardManager;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

class GroupLoadTask extends AsyncTask<String, Void, EMGroup> {
    final ChattingActivity activity;
    /**
     * Written in doInBackground and read in onPostExecute; stays 0 when the fetch succeeds.
     */
    private int errorCode = 0;

    final String groupId;

    GroupLoadTask(ChattingActivity activity, String groupId) {
        super();
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    protected EMGroup doInBackground(String... params) {
        EMGroup group;
        try {
            // Uses the groupId field; any params passed to execute are ignored.
            group = ChatManager.fetchGroupFromServer(groupId);
            ChatManager.saveGroupHelp(group);
        } catch (HyphenateException e) {
            e.printStackTrace();
            errorCode = e.getErrorCode();
            group = null;
        }
        return group;
    }

    @Override
    protected void onPostExecute(EMGroup group) {
        // Skips all UI work when the activity was destroyed while the fetch ran.
        if (CommonUtils2.isActivityDestroyed(activity)) {
            return;
        }
        activity.onGroupLoaded(group);
        if (group != null) {
            activity.inputBar.setVisibility(View.VISIBLE);
        } else {
            // 605: the group no longer exists
            if (errorCode == 605) {
                ToastUtils.showToast(activity, "群聊已解散");
                new ForwardManager().removeConversationHistory(activity, groupId);
                activity.finish();
            }
        }
    }
}
