/*
 * Click handler for the popup's outer layout. A tap there closes the popup without notifying the
 * menu's listener.
 */
package com.elnoren.mobile.clouddisk;

import android.view.View;
import android.widget.PopupWindow;

class OutsideTouchListener implements View.OnClickListener {
    final CloudDiskMenuPopup menu;
    final PopupWindow window;
    OutsideTouchListener(CloudDiskMenuPopup menu, PopupWindow window) {
        this.menu = menu;
        this.window = window;
    }
    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
