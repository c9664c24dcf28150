/*
 * Positive-button handler of the retract dialog; it reaches the detail fragment through the menu
 * callback and loads the notice status.
 */
package com.elnoren.mobile.notify.ui;

import android.content.DialogInterface;

/**
 * 撤回确认
 *
 */
class RecallConfirmListener implements DialogInterface.OnClickListener {

    final NoticeMenuCallback host;

    RecallConfirmListener(NoticeMenuCallback host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.host.loadNoticeStatus();
    }
}
