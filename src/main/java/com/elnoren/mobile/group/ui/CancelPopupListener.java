/*
 * Cancel-button handler for the QR-code save popup built by GroupQrCodeFragment.showSavePopup; a
 * click dismisses that popup and leaves the bitmap unsaved.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class CancelPopupListener implements View.OnClickListener {
    private final GroupQrCodeFragment fragment;
    private final PopupWindow popupWindow;

    CancelPopupListener(GroupQrCodeFragment fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
    }
}
