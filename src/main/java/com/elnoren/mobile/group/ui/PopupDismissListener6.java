/*
 * Handler on the outer container of GroupQrCodeFragment's save popup, so a tap on the background
 * closes the popup.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener6 implements View.OnClickListener {
    private final GroupQrCodeFragment fragment;
    private final PopupWindow popupWindow;

    PopupDismissListener6(GroupQrCodeFragment fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        // The showing check makes repeated taps harmless once the popup is already gone.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
