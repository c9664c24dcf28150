/*
 * Click handler that closes the popup it was built with, with no check that the popup exists or is
 * still showing.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener implements View.OnClickListener {
    final UserAvatarViewerActivity activity;
    final PopupWindow popupWindow;

    PopupDismissClickListener(UserAvatarViewerActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
