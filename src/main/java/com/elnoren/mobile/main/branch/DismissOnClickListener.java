/*
 * Closes the share popup's window whenever the view it is attached to is clicked; SharePopupMenu
 * attaches it to the panel's root view.
 */
package com.elnoren.mobile.main.branch;

import android.view.View;

/**
 * 点击Dismiss
 */

class DismissOnClickListener implements View.OnClickListener {

    final SharePopupMenu popup;

    DismissOnClickListener(SharePopupMenu popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.popupWindow.dismiss();
    }

}
