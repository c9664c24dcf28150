/*
 * Removes one user from the chat group in the background, with params[0] as the user id. It then
 * fetches the group from the server again, stores it on the activity and saves it. On the main
 * thread the loading view is hidden, and the members are refreshed on success or a failure toast
 * is shown.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

class RemoveMemberTask2 extends AsyncTask<String, Void, Boolean> {
    final ConversationPersonDetailActivity activity;

    RemoveMemberTask2(ConversationPersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return removeMember(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.loadingText.setText("请稍后...");
    }

    protected Boolean removeMember(String... params) {
        boolean success;
        try {
            // params[0] must be supplied; executing with no arguments throws
            // ArrayIndexOutOfBoundsException in the background.
            EMClient.getInstance().groupManager().removeUserFromGroup(activity.imGroupName, params[0]);
            // If the removal succeeds but this fetch throws HyphenateException, the task still
            // reports failure and the members are not refreshed.
            activity.group = ChatManager.fetchGroupFromServer(activity.imGroupName);
            ChatManager.saveGroupHelp(activity.group);
            success = true;
        } catch (HyphenateException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    protected void handleResult(Boolean result) {
        super.onPostExecute(result);
        activity.loadingView.setVisibility(View.GONE);
        if (result) {
            activity.refreshMembers(false);
        } else {
            ToastUtils.show(activity, "操作失败！");
        }
    }
}
