/*
 * Removes one user from the current group on a worker thread, then refetches the group from the
 * server and saves it. A transparent loading view is shown meanwhile. On success the matching
 * member is dropped from allMembers, members are reloaded and result code 1 is set; on failure a
 * toast is shown. The SDK call uses params[0], but the local removal matches the uid of the
 * captured ContactPersonInfo, so both must name the same user.
 */
package com.elnoren.mobile.chat.ui;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.elnoren.mobile.chat.manager.ChatManager;

class RemoveContactTask extends AsyncTask<String, Integer, Boolean> {
    final ConversationGroupDetailActivity activity;
    final ContactPersonInfo info;

    RemoveContactTask(ConversationGroupDetailActivity conversationGroupDetailActivity, ContactPersonInfo contactPersonInfo) {
        activity = conversationGroupDetailActivity;
        info = contactPersonInfo;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return removeContactInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        showRemoveContactResult(aBoolean);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.loadingView.setBackgroundColor(Color.TRANSPARENT);
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    protected Boolean removeContactInBackground(String... params) {
        boolean success;
        try {
            EMClient.getInstance().groupManager().removeUserFromGroup(activity.groupName, params[0]);
            // activity.group is reassigned from the worker thread. An exception from the fetch or
            // the save, even after a successful removal, still returns false.
            activity.group = ChatManager.fetchGroupFromServer(activity.groupName);
            ChatManager.saveGroupHelp(activity.group);
            success = true;
        } catch (HyphenateException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    protected void showRemoveContactResult(Boolean result) {
        super.onPostExecute(result);
        activity.loadingView.setVisibility(View.GONE);
        if (result) {
            for (ContactPersonInfo personInfo : activity.allMembers) {
                // The loop stops at the first match, so the list is not modified while iteration
                // continues.
                if (info.getUid().equals(personInfo.getUid())) {
                    activity.allMembers.remove(personInfo);
                    break;
                }
            }
            activity.loadMembers(false);
            activity.setResult(1, null);
        } else {
            ToastUtils.showToast(activity, "操作失败！");
        }
    }
}
