/*
 * Background task for CreateChatOrAddMemberActivity that shows the loading view while it runs and
 * then closes the activity. It returns RESULT_OK to the caller only when the work reports 1.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartetor.task.AsyncTaskBase;

class CreateChatOrAddMemberTask extends AsyncTaskBase {
    final CreateChatOrAddMemberActivity activity;

    CreateChatOrAddMemberTask(CreateChatOrAddMemberActivity activity) {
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
        // The result must be an Integer; any value other than 1 ends the activity without setting
        // a result.
        if (((Integer) result).intValue() == 1) {
            Intent intent = new Intent();
            // group may be filled by SelectedGroupCallback; without it the caller gets RESULT_OK
            // with an intent that carries no data.
            if (activity.group != null) {
                Bundle bundle = new Bundle();
                bundle.putString("groupChatId", activity.group.getGroupId());
                intent.putExtra("data", bundle);
            }
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
    }

}
