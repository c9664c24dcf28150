/*
 * Click handler for the menu popup's cancel button. It closes the popup it was built with and
 * never notifies the menu's listener.
 */
package com.elnoren.mobile.clouddisk;

import android.view.View;
import android.widget.PopupWindow;

class CancelClickListener implements View.OnClickListener {
    final CloudDiskMenuPopup menu;
    final PopupWindow window;
    CancelClickListener(CloudDiskMenuPopup menu, PopupWindow window) {
        this.menu = menu;
        this.window = window;
    }
    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
