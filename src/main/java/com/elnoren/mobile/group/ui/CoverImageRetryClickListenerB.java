/*
 * Click handler for the reload text after a failed load; it asks the target's GroupProfileHeader
 * to reload the QR code image.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class CoverImageRetryClickListenerB implements View.OnClickListener {
    final CoverImageTarget target;
    CoverImageRetryClickListenerB(CoverImageTarget target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.owner.loadQrCodeImage();
    }
}
