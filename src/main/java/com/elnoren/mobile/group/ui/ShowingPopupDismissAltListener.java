/*
 * Click handler that closes the popup window it was given, after checking that the popup is
 * non-null and currently showing, so a repeated or late click does nothing.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class ShowingPopupDismissAltListener implements View.OnClickListener {
    final PopupWindow popupWindow;
    final GroupProfileFragment2 fragment;

    ShowingPopupDismissAltListener(GroupProfileFragment2 fragment, PopupWindow popupWindow) {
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
