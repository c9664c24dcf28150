/*
 * Removes the user given as params[0] from the activity's group on a worker thread, then refetches
 * and saves the group so activity.group matches the server. The loading view is shown before and
 * hidden after. Success reloads the members and failure shows a toast. It neither edits allMembers
 * locally nor sets an activity result.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

class RemoveMemberTask extends AsyncTask<String, Integer, Boolean> {
    final ConversationGroupDetailActivity activity;

    RemoveMemberTask(ConversationGroupDetailActivity conversationGroupDetailActivity) {
        activity = conversationGroupDetailActivity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return removeMemberInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        showRemoveMemberResult(aBoolean);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    protected Boolean removeMemberInBackground(String... params) {
        boolean success;
        try {
            // The removal, the fetch and the save share one try block, so an exception from any of
            // them reports failure even if the user was already removed.
            EMClient.getInstance().groupManager().removeUserFromGroup(activity.groupName, params[0]);
            activity.group = ChatManager.fetchGroupFromServer(activity.groupName);
            ChatManager.saveGroupHelp(activity.group);
            success = true;
        } catch (HyphenateException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    protected void showRemoveMemberResult(Boolean result) {
        super.onPostExecute(result);
        activity.loadingView.setVisibility(View.GONE);
        if (result) {
            activity.loadMembers(false);
        } else {
            ToastUtils.showToast(activity, "操作失败！");
        }
    }
}
