/*
 * Handles the confirm button of the exit dialog: while an update is in progress it cancels the
 * loading state and keeps the activity open; otherwise it closes the activity.
 */
package com.elnoren.mobile.notify.ui;

import android.content.DialogInterface;
import android.view.View;

class ExitConfirmListener implements android.content.DialogInterface.OnClickListener {
    final CreateNoticeActivity activity;

    ExitConfirmListener(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // While isUpdating is true, finish is not reached.
        if (activity.isUpdating) {
            activity.loadingView.setVisibility(View.GONE);
            activity.setUpdating(false);
        } else {
            activity.finish();
        }
    }
}
