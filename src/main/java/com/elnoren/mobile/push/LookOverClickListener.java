/*
 * Dialog button listener that builds the target page for the profile with
 * PushMessageDispatcher.createIntent and starts it from the task's activity. Nothing is started
 * when createIntent returns null, as it does for type 31 or a body that fails to parse.
 */
package com.elnoren.mobile.push;

import android.content.DialogInterface;
import android.content.Intent;

import com.elnoren.mobile.messagecenter.MessageProfile;

class LookOverClickListener implements DialogInterface.OnClickListener {

    final ForegroundDialogTask task;
    final MessageProfile profile;

    LookOverClickListener(ForegroundDialogTask task, MessageProfile profile) {
        this.task = task;
        this.profile = profile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = PushMessageDispatcher.createIntent(task.activity, profile);
        if (intent != null) {
            task.activity.startActivity(intent);
        }
    }
}
