/*
 * Negative button of the "watch the replay?" prompt built in
 * MissionListFragment.LiveStatusCallback; it only closes the dialog and opens nothing.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

class LiveCancelListener implements DialogInterface.OnClickListener {
    final MissionListFragment.LiveStatusCallback owner;

    LiveCancelListener(MissionListFragment.LiveStatusCallback callback) {
        owner = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
