/*
 * Passes the shown reminder's note JSON to AttachmentRouter.openLive, using the detail activity as
 * context, when the view is tapped.
 */
package com.elnoren.reminder.activity;

import android.view.View;

import com.elnoren.reminder.router.AttachmentRouter;

/**
 * 事件监听器
 */
class RemindDetailAddCalendarListener implements View.OnClickListener {
    final RemindDetailActivity activity;

    RemindDetailAddCalendarListener(RemindDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AttachmentRouter.getInstance().openLive(activity, activity.remind.getNoteJsonString());
    }
}
