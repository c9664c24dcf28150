/*
 * Dialog button handler that closes its dialog and does nothing else, the same behaviour as
 * CancelDismissListener.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnClickListener {
    final LiveCardClickListener cardClickListener;

    ConfirmDismissListener(LiveCardClickListener liveCardClickListener) {
        this.cardClickListener = liveCardClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
