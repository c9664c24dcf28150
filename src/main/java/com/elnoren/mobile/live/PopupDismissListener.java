/*
 * Click handler set on the popup's container view that dismisses the popup window when that view
 * is tapped.
 */
package com.elnoren.mobile.live;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {

    final EndLiveOptionsPopup owner;
    final PopupWindow window;

    PopupDismissListener(EndLiveOptionsPopup owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
