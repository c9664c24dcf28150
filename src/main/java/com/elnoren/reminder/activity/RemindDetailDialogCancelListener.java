/*
 * Cancel button handler for a reminder detail dialog that only dismisses the dialog and leaves the
 * reminder unchanged.
 */
package com.elnoren.reminder.activity;

import android.content.DialogInterface;

/**
 * 点击事件监听器
 */
class RemindDetailDialogCancelListener implements DialogInterface.OnClickListener {
    final RemindDetailActivity activity;

    RemindDetailDialogCancelListener(RemindDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
