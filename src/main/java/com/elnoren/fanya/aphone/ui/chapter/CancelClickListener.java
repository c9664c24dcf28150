/*
 * Dialog button handler that keeps a CardWebBridge but does nothing on click, so the button only
 * closes the dialog.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final CardWebBridge bridge;

    CancelClickListener(CardWebBridge bridge) {
        this.bridge = bridge;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
