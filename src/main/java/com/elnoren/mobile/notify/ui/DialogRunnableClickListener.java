/*
 * Dialog button handler that marks recording as stopped on the activity and then runs a task
 * supplied by the caller.
 */
package com.elnoren.mobile.notify.ui;

import android.content.DialogInterface;

class DialogRunnableClickListener implements DialogInterface.OnClickListener {
    final CreateNoticeActivity activity;
    final Runnable task;

    DialogRunnableClickListener(CreateNoticeActivity activity, Runnable task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is cleared before the task runs, so the task already sees recording as stopped.
        activity.isRecording = false;

        task.run();
    }
}
