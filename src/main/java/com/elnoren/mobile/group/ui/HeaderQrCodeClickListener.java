/*
 * Forwards a tap on the QR code row to onQrCodeClick on the host listener, and is ignored while
 * none is set; it is attached only when showBarcode is 1.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class HeaderQrCodeClickListener implements View.OnClickListener {

    final GroupInfoHeaderView header;

    HeaderQrCodeClickListener(GroupInfoHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (null != header.listener) {
            header.listener.onQrCodeClick();
        }
    }
}
