/*
 * Passes the shown reminder's note JSON to AttachmentRouter.open with the detail activity as
 * context when tapped, the same call the copy and share listeners make.
 */
package com.elnoren.reminder.activity;

import android.view.View;

import com.elnoren.reminder.router.AttachmentRouter;

/**
 * 事件监听器
 */
class RemindDetailSendClickListener implements View.OnClickListener {
    final RemindDetailActivity activity;

    RemindDetailSendClickListener(RemindDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AttachmentRouter.getInstance().open(activity, activity.remind.getNoteJsonString());
    }
}
