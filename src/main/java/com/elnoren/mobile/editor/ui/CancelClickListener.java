/*
 * Handles the cancel button of the chapter-type popup by closing the popup window.
 */
package com.elnoren.mobile.editor.ui;

import android.view.View;
import android.widget.PopupWindow;

class CancelClickListener implements View.OnClickListener {
    final ChapterTypePopup popup;
    final PopupWindow window;

    CancelClickListener(ChapterTypePopup popup, PopupWindow window) {
        this.popup = popup;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // The window is dismissed only when a listener is registered; with none set, the tap
        // leaves the popup open. Dismissal fires DismissListener, which reports onDismiss.
        if (popup.listener != null) {
            if (popup.listener != null) {
                window.dismiss();
            }
        }
    }
}
