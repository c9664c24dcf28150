/*
 * Click handler that dismisses its popup only when the popup exists and is on screen. Clicks after
 * it has closed, or when there is no popup, are ignored.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class ShowingPopupDismissListener implements View.OnClickListener {
    final PopupWindow popupWindow;
    final GroupProfileFragment2 fragment;

    ShowingPopupDismissListener(GroupProfileFragment2 fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
