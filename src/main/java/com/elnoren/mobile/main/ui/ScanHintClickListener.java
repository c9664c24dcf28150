/*
 * Click handler on the scan hint that forwards the click to the view's QrCodeViewListener. It does
 * nothing when no listener has been set.
 */
package com.elnoren.mobile.main.ui;

import android.view.View;

class ScanHintClickListener implements View.OnClickListener{
    final QrCodeView owner;

    ScanHintClickListener(QrCodeView owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onScanHintClick();
        }
    }
}
