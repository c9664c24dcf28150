/*
 * Background task run for CreateChatGroupActivity: the activity's loading view is shown before the
 * work starts, then hidden afterwards, and the activity closes whatever the result.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.gartetor.task.AsyncTaskBase;

class CreateChatGroupTask extends AsyncTaskBase {
    final CreateChatGroupActivity activity;

    CreateChatGroupTask(CreateChatGroupActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        activity.loadingView.setVisibility(View.GONE);
        activity.finish();
    }

}
