/*
 * When its work completes, calls refreshMembers(false) on the person detail activity, unless that
 * activity has been destroyed in the meantime.
 */
package com.elnoren.mobile.chat.ui;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;

class NetworkCheckTask extends AsyncTaskBase {
    final ConversationPersonDetailActivity activity;

    NetworkCheckTask(ConversationPersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        if (!CommonUtils2.isActivityDestroyed(activity)) {
            activity.refreshMembers(false);
        }
    }
}
