/*
 * Runnable posted to the editor's handler that reports a failed reply through onPublishError.
 */
package com.elnoren.mobile.group.ui;

class ReplyFailedToast implements Runnable {
    final ReplySubmitTask task;

    ReplyFailedToast(ReplySubmitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.onPublishError("抱歉，回复发表失败~~(>_<)~~，请稍后再试");
    }
}
