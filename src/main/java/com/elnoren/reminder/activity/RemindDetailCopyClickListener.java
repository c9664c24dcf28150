/*
 * Passes the shown reminder's note JSON to AttachmentRouter.open with the detail activity as
 * context when tapped; the send and share listeners make the same call.
 */
package com.elnoren.reminder.activity;

import android.view.View;

import com.elnoren.reminder.router.AttachmentRouter;

/**
 * 事件监听器
 */
class RemindDetailCopyClickListener implements View.OnClickListener {
    final RemindDetailActivity activity;

    RemindDetailCopyClickListener(RemindDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AttachmentRouter.getInstance().open(activity, activity.remind.getNoteJsonString());
    }
}
