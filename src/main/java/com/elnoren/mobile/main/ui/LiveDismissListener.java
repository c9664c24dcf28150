/*
 * Dismiss callback for the end-live options popup; it holds the dialog listener that created it,
 * and its onDismiss has an empty body.
 */
package com.elnoren.mobile.main.ui;

import android.widget.PopupWindow;

class LiveDismissListener implements PopupWindow.OnDismissListener {
    final LiveParamsDialogListener listener;

    LiveDismissListener(LiveParamsDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
    }
}
