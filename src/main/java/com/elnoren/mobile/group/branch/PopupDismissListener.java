/*
 * Dismiss callback for the popup: each time the window closes it calls onCancel on the holder's
 * listener, and skips the call when that listener is null.
 */
package com.elnoren.mobile.group.branch;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final ForwardSelectPopup holder;

    PopupDismissListener(ForwardSelectPopup holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss() {

        if (holder.listener != null) {
            holder.listener.onCancel();
        }
    }
}
