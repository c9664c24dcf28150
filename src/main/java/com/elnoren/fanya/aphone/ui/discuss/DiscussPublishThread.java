/*
 * Posts a new discussion off the UI thread using the stored user, the activity's class and course,
 * the selected ids and the anonymous flag, then queues DiscussPublishResultRunnable on the UI
 * thread with the boolean result.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.api.FanyaApi;

class DiscussPublishThread extends Thread {
    final DiscussNewActivity activity;
    final String content;
    final String title;
    final boolean anonymous;

    DiscussPublishThread(DiscussNewActivity activity, String content, String title, boolean anonymous) {
        this.activity = activity;
        this.content = content;
        this.title = title;
        this.anonymous = anonymous;
    }

    @Override
    public void run() {
        String role = "".equals(UserPrefs.loadUser(this.activity).roleid) ? "" : "";
        boolean success = FanyaApi.postDiscuss(this.activity, UserPrefs.loadUser(this.activity).userid, this.activity.clazz.id, this.activity.clazz.course.id, this.content,
                this.title, this.activity.selectedIds, this.anonymous, role, this.activity.postCallback);
        this.activity.runOnUiThread(new DiscussPublishResultRunnable(this, success));
        // The flag is cleared only after the request returns, so it stays set for the whole
        // request; note that it is written from this background thread.
        this.activity.submitting = false;
    }
}
