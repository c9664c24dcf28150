/*
 * Click handler for the end-live popup's cancel button. It dismisses the popup window without
 * ending anything, and it keeps the owning popup but only uses the window.
 */
package com.elnoren.mobile.live;

import android.view.View;
import android.widget.PopupWindow;

class CancelClickListener2 implements View.OnClickListener {

    final EndLiveOptionsPopup owner;
    final PopupWindow window;

    CancelClickListener2(EndLiveOptionsPopup owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
