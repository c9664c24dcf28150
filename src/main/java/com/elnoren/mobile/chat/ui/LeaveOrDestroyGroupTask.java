/*
 * Destroys or leaves a chat group through the SDK's group manager on a worker thread, depending on
 * the destroy flag. The loading view is shown before the call and hidden afterwards. On success
 * the group's folder is fetched again, the activity result is set to 2 and the activity closes. On
 * failure a toast is shown and the activity stays open.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.mobile.chat.manager.ConversationFolderManager;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

class LeaveOrDestroyGroupTask extends AsyncTask<String, Integer, Boolean> {
    final ConversationGroupDetailActivity activity;
    final boolean destroy;
    final EMGroup group;

    LeaveOrDestroyGroupTask(ConversationGroupDetailActivity conversationGroupDetailActivity, boolean isDestroy, EMGroup eMGroup) {
        activity = conversationGroupDetailActivity;
        destroy = isDestroy;
        group = eMGroup;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return destroyOrLeaveGroupInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        onDestroyOrLeaveResult(aBoolean);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    protected Boolean destroyOrLeaveGroupInBackground(String... params) {
        boolean success;
        try {
            if (destroy) {
                EMClient.getInstance().groupManager().destroyGroup(group.getGroupId());
            } else {
                EMClient.getInstance().groupManager().leaveGroup(group.getGroupId());
            }
            success = true;
        } catch (HyphenateException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    protected void onDestroyOrLeaveResult(Boolean result) {
        super.onPostExecute(result);
        activity.loadingView.setVisibility(View.GONE);
        if (result) {
            ConversationFolderManager.getInstance(activity).fetchGroupFolder(group.getGroupId(), null);
            // Result code 2 is set on success for both leaving and destroying.
            activity.setResult(2);
            activity.finish();
        } else {
            ToastUtils.showToast(activity, "操作失败！");
        }
    }
}
