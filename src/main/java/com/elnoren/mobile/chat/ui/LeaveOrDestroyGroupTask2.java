/*
 * Leaves or dissolves a chat group without blocking the main thread. onPreExecute shows the
 * activity's loading view, the background step calls the Hyphenate group manager, and the result
 * step hides the loading view. On success it finishes the activity with result code 2; on failure
 * it shows a toast.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.gartetor.util.ToastUtils;

class LeaveOrDestroyGroupTask2 extends AsyncTask<String, Void, Boolean> {
    final ConversationPersonDetailActivity activity;

    final boolean destroy;
    final EMGroup group;

    LeaveOrDestroyGroupTask2(ConversationPersonDetailActivity activity, boolean destroy, EMGroup group) {
        this.activity = activity;
        this.destroy = destroy;
        this.group = group;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return leaveOrDestroyGroup(params);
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

    /**
     * The destroy flag chooses destroyGroup over leaveGroup. Any HyphenateException becomes false,
     * while other runtime exceptions are not caught and leave doInBackground.
     */
    protected Boolean leaveOrDestroyGroup(String... params) {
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

    protected void handleResult(Boolean result) {
        super.onPostExecute(result);
        activity.loadingView.setVisibility(View.GONE);
        if (result) {
            // Result code 2 is set before finish() so that the starting activity receives it.
            activity.setResult(2);
            activity.finish();
        } else {
            ToastUtils.show(activity, "操作失败！");
        }
    }
}
