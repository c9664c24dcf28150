/*
 * Click handler for the reload text that asks the target's GroupProfileHeader to load the QR code
 * image again.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class CoverImageRetryClickListener implements View.OnClickListener {
    final CoverImageTarget target;
    CoverImageRetryClickListener(CoverImageTarget target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.owner.loadQrCodeImage();
    }
}
