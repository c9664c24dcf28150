/*
 * Background task type that only holds a reference to the notice activity and overrides no task
 * behaviour.
 */
package com.elnoren.mobile.notify.ui;

import com.gartetor.task.AsyncTaskBase;

class CreateNoticeTask extends AsyncTaskBase {
    final CreateNoticeActivity activity;

    CreateNoticeTask(CreateNoticeActivity activity) {
        this.activity = activity;
    }
}
