/*
 * Closes the popup when its full-screen container is tapped, whether or not a listener is set.
 */
package com.elnoren.mobile.editor.ui;

import android.view.View;
import android.widget.PopupWindow;

class DismissClickListener implements View.OnClickListener {
    final ChapterTypePopup popup;
    final PopupWindow window;

    DismissClickListener(ChapterTypePopup popup, PopupWindow window) {
        this.popup = popup;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // DismissListener still reports onDismiss afterwards.
        window.dismiss();
    }
}
