/*
 * Handles dismissal of the reply popup: however the window closes, it hides the mask view that
 * showPopupMenu made visible.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {

    final ReplyPopupAdapter adapter;
    final View anchorView;

    PopupDismissListener2(ReplyPopupAdapter adapter, View anchorView) {
        this.adapter = adapter;
        this.anchorView = anchorView;
    }

    @Override
    public void onDismiss() {
        anchorView.setVisibility(View.GONE);
    }
}
