/*
 * Runs whenever the invite popup window closes and notifies the popup's InviteUnitListener through
 * onDismissed, if a listener has been set.
 */
package com.elnoren.mobile.resource.home;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final InviteUnitPopup popup;

    PopupDismissListener(InviteUnitPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        if (popup.listener != null) {
            popup.listener.onDismissed();
        }
    }
}
