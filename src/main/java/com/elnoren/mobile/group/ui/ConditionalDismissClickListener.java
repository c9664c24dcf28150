/*
 * Click handler that closes the given popup window.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class ConditionalDismissClickListener implements View.OnClickListener {
    final UserAvatarViewerActivity activity;
    final PopupWindow popupWindow;

    ConditionalDismissClickListener(UserAvatarViewerActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // Guarded so that a null popup, or one already closed, is left alone rather than dismissed
        // again.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
