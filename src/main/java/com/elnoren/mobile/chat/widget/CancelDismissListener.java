/*
 * Dialog button handler that closes the dialog it belongs to, whichever button index it receives.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnClickListener {
    final LiveCardClickListener cardClickListener;

    CancelDismissListener(LiveCardClickListener liveCardClickListener) {
        this.cardClickListener = liveCardClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
