/*
 * Dialog button handler whose effect depends on the activity's isUpdating flag: it cancels an
 * upload in progress or closes the activity.
 */
package com.elnoren.mobile.notify.ui;

import android.content.DialogInterface;
import android.view.View;

class DialogCloseClickListener implements DialogInterface.OnClickListener {
    final CreateNoticeActivity activity;

    DialogCloseClickListener(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 如果正在上传,则停止上传
        if (activity.isUpdating) {
            // While updating, only the loading view is hidden and the flag cleared, so the screen
            // stays open; when idle, the activity finishes.
            activity.loadingView.setVisibility(View.GONE);
            activity.setUpdating(false);
        } else {
            activity.finish();
        }
    }
}
