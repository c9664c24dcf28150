/*
 * Asks the batch-editing activity to send its loaded emails when run, and holds the next-page
 * loading task alongside the activity.
 */
package com.elnoren.email.activity;

class RefreshRunnable implements Runnable {
    final BatchEditingEmailActivity.LoadNextPageTask task;
    final BatchEditingEmailActivity activity;

    RefreshRunnable(BatchEditingEmailActivity.LoadNextPageTask loadNextPageTask, BatchEditingEmailActivity batchEditingEmailActivity) {
        this.task = loadNextPageTask;
        this.activity = batchEditingEmailActivity;
    }

    @Override
    public void run() {
        this.activity.sendLoadedEmails();
    }
}
