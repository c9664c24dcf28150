/*
 * Click handler for the phone-file entry. It reads the menu's listener at click time, calls
 * onPhoneFileSelected, then closes the popup; with no listener set, the popup stays open.
 */
package com.elnoren.mobile.clouddisk;

import android.view.View;
import android.widget.PopupWindow;

class PhoneFileClickListener implements View.OnClickListener {
    final CloudDiskMenuPopup menu;
    final PopupWindow window;
    PhoneFileClickListener(CloudDiskMenuPopup menu, PopupWindow window) {
        this.menu = menu;
        this.window = window;
    }
    @Override
    public void onClick(View v) {
        if (menu.listener != null) {
            menu.listener.onPhoneFileSelected();
            window.dismiss();
        }
    }
}
