/*
 * Click handler for the PC cloud entry. It reads the menu's listener at click time, calls
 * onPcCloudSelected, then closes the popup; with no listener, the popup stays open.
 */
package com.elnoren.mobile.clouddisk;

import android.view.View;
import android.widget.PopupWindow;

class PcCloudClickListener implements View.OnClickListener {
    final CloudDiskMenuPopup menu;
    final PopupWindow window;
    PcCloudClickListener(CloudDiskMenuPopup menu, PopupWindow window) {
        this.menu = menu;
        this.window = window;
    }
    @Override
    public void onClick(View v) {
        if (menu.listener != null) {
            menu.listener.onPcCloudSelected();
            window.dismiss();
        }
    }
}
