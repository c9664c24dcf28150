/*
 * Forwards the popup window's dismissal to ChapterTypeListener.onDismiss when a listener is
 * registered, whatever caused the dismissal.
 */
package com.elnoren.mobile.editor.ui;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
    final ChapterTypePopup popup;

    DismissListener(ChapterTypePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        if (popup.listener != null) {
            popup.listener.onDismiss();
        }
    }
}
