/*
 * Click handler that dismisses the captured PopupWindow; the owning ForwardSelectPopup is stored
 * but never read.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;
import android.widget.PopupWindow;

class PopupCancelListener implements View.OnClickListener {
    final ForwardSelectPopup owner;
    final PopupWindow window;

    PopupCancelListener(ForwardSelectPopup owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        window.dismiss();
    }
}
