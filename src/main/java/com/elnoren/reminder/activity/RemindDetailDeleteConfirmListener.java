/*
 * Confirm button of the reminder detail delete dialog; pressing it calls deleteRemind on the
 * detail activity.
 */
package com.elnoren.reminder.activity;

import android.content.DialogInterface;

/**
 * 点击事件监听器
 */
class RemindDetailDeleteConfirmListener implements DialogInterface.OnClickListener {
    final RemindDetailActivity activity;

    RemindDetailDeleteConfirmListener(RemindDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 删除
        activity.deleteRemind();
    }
}
