/*
 * Callback that reloads the group detail members by calling loadMembers(false) once its result
 * arrives, only while the activity is not destroyed; the result itself is ignored.
 */
package com.elnoren.mobile.chat.ui;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;

class RefreshGroupDetailTask extends AsyncTaskBase {
    final ConversationGroupDetailActivity activity;

    RefreshGroupDetailTask(ConversationGroupDetailActivity conversationGroupDetailActivity) {
        activity = conversationGroupDetailActivity;
    }

    @Override
    public void onPostExecute(Object result) {
        if (!CommonUtils2.isActivityDestroyed(activity)) {
            activity.loadMembers(false);
        }
    }
}
