/*
 * Dismisses the popup it was built with; the popup's background container uses it so a tap beside
 * the options closes the window.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener3 implements View.OnClickListener {
    final ResourceSelectPopup owner;
    final PopupWindow window;

    PopupDismissClickListener3(ResourceSelectPopup owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
