/*
 * Click handler for the cloud entry of the menu popup. It reads the menu's listener at click time,
 * calls onCloudSelected, then closes the popup. With no listener set, the click does nothing and
 * the popup stays open.
 */
package com.elnoren.mobile.clouddisk;

import android.view.View;
import android.widget.PopupWindow;

class CloudClickListener implements View.OnClickListener {
    final CloudDiskMenuPopup menu;
    final PopupWindow window;
    CloudClickListener(CloudDiskMenuPopup menu, PopupWindow window) {
        this.menu = menu;
        this.window = window;
    }
    @Override
    public void onClick(View v) {
        if (menu.listener != null) {
            menu.listener.onCloudSelected();
            window.dismiss();
        }
    }
}
