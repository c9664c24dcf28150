/*
 * Background task that reports a send as finished when it completes, using the id of the notice it
 * was given.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.notify.NoticeInfo;
import com.gartetor.task.AsyncTaskBase;

class NoticeIdTask extends AsyncTaskBase {
    final CreateNoticeActivity activity;
    final NoticeInfo info;

    NoticeIdTask(CreateNoticeActivity activity, NoticeInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onPostExecute(Object result) {
        // The task's own result is ignored; the id comes from info, read when the task finishes.
        activity.onSendSuccess(info.getId());
    }
}
