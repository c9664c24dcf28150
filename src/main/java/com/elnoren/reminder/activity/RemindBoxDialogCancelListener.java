/*
 * Cancel button handler for a reminder box dialog that just dismisses the dialog and changes no
 * data.
 */
package com.elnoren.reminder.activity;

import android.content.DialogInterface;

/**
 * 点击事件监听器
 */
class RemindBoxDialogCancelListener implements DialogInterface.OnClickListener {
    final RemindBoxActivity activity;

    RemindBoxDialogCancelListener(RemindBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
