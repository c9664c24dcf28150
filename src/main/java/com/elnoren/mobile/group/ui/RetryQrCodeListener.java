/*
 * Click handler on the dialog's reload link that runs QrCodeDialog.loadQrCode again, with all of
 * its checks.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class RetryQrCodeListener implements View.OnClickListener {
    private final QrCodeDialog dialog;

    RetryQrCodeListener(QrCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.loadQrCode();
    }
}
