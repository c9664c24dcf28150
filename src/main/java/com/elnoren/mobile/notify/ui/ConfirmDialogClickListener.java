/*
 * Dialog button handler that reports a deleted record to CreateNoticeActivity through
 * onRecordDeleted, whatever button index it receives.
 */
package com.elnoren.mobile.notify.ui;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final CreateNoticeActivity activity;

    ConfirmDialogClickListener(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onRecordDeleted();
    }

}
