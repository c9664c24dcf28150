package com.elnoren.mobile.group.ui;

import com.gartetor.task.TaskCallback;

/**
 * Redraws the praise user list once the follow states of its users have been fetched.
 */
class ReplyRefreshTask implements TaskCallback {
    final PraiseUserActivity activity;

    ReplyRefreshTask(PraiseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        if (!activity.isFinishing()) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
