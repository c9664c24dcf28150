/*
 * Closes the fragment's avatar options popup on click, and does nothing if the popup was never
 * built or is no longer showing.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {

    final AvatarPickerFragment dialog;

    DismissPopupClickListener(AvatarPickerFragment ap) {
        this.dialog = ap;
    }

    @Override
    public void onClick(View v) {

        if (dialog.popupWindow != null && dialog.popupWindow.isShowing()) {
            dialog.popupWindow.dismiss();
        }
    }
}
