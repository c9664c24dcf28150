/*
 * Confirm handler for a dialog: it reloads the fragment's member info first and then dismisses the
 * dialog.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

// 确认按钮点击
class ConfirmDismissClickListener implements DialogInterface.OnClickListener {

    final GroupTopicListFragment groupInfo;

    ConfirmDismissClickListener(GroupTopicListFragment groupInfo) {
        this.groupInfo = groupInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        groupInfo.loadMemberInfo();
        dialog.dismiss();
    }
}
