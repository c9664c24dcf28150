/*
 * Dialog button handler that dismisses the dialog and then asks the live chat fragment to close
 * with code 2.
 */
package com.elnoren.mobile.live;

import android.content.DialogInterface;

class ConfirmExitListener implements DialogInterface.OnClickListener {
    LiveChatFragment2 liveRoom;
    ConfirmExitListener(LiveChatFragment2 liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        liveRoom.close(2);
    }
}
