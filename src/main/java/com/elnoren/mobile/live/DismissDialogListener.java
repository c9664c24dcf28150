/*
 * Dialog button handler that only dismisses the dialog; onClick does not read the stored fragment
 * reference.
 */
package com.elnoren.mobile.live;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    LiveChatFragment2 liveRoom;
    DismissDialogListener(LiveChatFragment2 liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
