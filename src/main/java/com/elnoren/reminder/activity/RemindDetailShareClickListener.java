/*
 * Share handler that passes the shown reminder's note JSON to AttachmentRouter.open with the
 * detail activity as context, as the copy and send listeners do.
 */
package com.elnoren.reminder.activity;

import android.view.View;

import com.elnoren.reminder.router.AttachmentRouter;

/**
 * 点击事件监听器
 */
class RemindDetailShareClickListener implements View.OnClickListener {
    final RemindDetailActivity activity;

    RemindDetailShareClickListener(RemindDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AttachmentRouter.getInstance().open(activity, activity.remind.getNoteJsonString());
    }
}
