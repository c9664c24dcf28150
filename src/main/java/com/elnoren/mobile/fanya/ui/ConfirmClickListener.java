/*
 * Calls the activity's deleteSelected when the dialog button it is attached to is pressed. The
 * button index passed in is not checked.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

/**
 * 确定删除按钮事件监听器
 *
 * @see MissionEditActivity#deleteSelected()
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final MissionEditActivity activity;

    ConfirmClickListener(MissionEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteSelected();
    }
}
