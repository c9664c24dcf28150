/*
 * Handles the continue-scanning button of the already-added dialog by opening the QR scanner
 * again.
 */
package com.elnoren.mobile.main.ui;

import android.content.DialogInterface;

class ScanDialogClickListener implements DialogInterface.OnClickListener {
    final SubscriptionFragment owner;

    ScanDialogClickListener(SubscriptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.openQrScanner();
    }
}
