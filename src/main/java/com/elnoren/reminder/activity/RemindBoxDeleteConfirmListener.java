/*
 * Confirm button of the reminder box delete dialog; it deletes the reminder at the list position
 * fixed when this listener was created.
 */
package com.elnoren.reminder.activity;

import android.content.DialogInterface;

/**
 * 点击事件监听器
 */
class RemindBoxDeleteConfirmListener implements DialogInterface.OnClickListener {
    final RemindBoxActivity activity;
    final int position; // 删除节点在列表中的位置

    RemindBoxDeleteConfirmListener(RemindBoxActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 删除
        activity.deleteReminder(position);
    }
}
