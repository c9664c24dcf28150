/*
 * Leaves or destroys one group off the main thread and shows the fragment's loading view
 * meanwhile. The result passes from doInBackground through exitOrDestroyGroup to onPostExecute. On
 * success, onPostExecute drops the group from the fragment's cache and refreshes its
 * conversations; on failure it shows a toast.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.view.View;

import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

class ExitGroupTask extends AsyncTask<String, Void, Boolean> {
    final ConversationSelectFragment fragment;
    /**
     * Chosen at construction: true destroys the group, false only leaves it.
     */
    final boolean isDestroy;
    final String groupId;

    ExitGroupTask(ConversationSelectFragment owner, boolean destroy, String id) {
        fragment = owner;
        isDestroy = destroy;
        groupId = id;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The params are ignored, since the group id and the action come from fields. Any
     * HyphenateException is printed and yields false.
     */
    protected Boolean exitOrDestroyGroup(String... params) {
        try {
            if (isDestroy) {
                EMClient.getInstance().groupManager().destroyGroup(groupId);
            } else {
                EMClient.getInstance().groupManager().leaveGroup(groupId);
            }
            return true;
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        return false;
    }

    protected void onGroupOperationDone(Boolean success) {
        super.onPostExecute(success);
        fragment.loadingView.setVisibility(View.GONE);
        if (success) {
            fragment.removeCachedGroup(groupId);
            fragment.refreshConversations();
        } else {
            ToastUtils.showText(fragment.activity, "操作失败！");
        }
    }

    protected void onPostExecute(Boolean success) {
        onGroupOperationDone(success);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return exitOrDestroyGroup(params);
    }
}
