/*
 * Click handler for the popup's third option. It ends the live with code 0, which still passes
 * finishLive's -1 check and is reported with type 0, and then dismisses the popup.
 */
package com.elnoren.mobile.live;

import android.view.View;
import android.widget.PopupWindow;

class Option3ClickListener implements View.OnClickListener {

    final EndLiveOptionsPopup owner;
    final EndLiveOptionsPopup.OnEndLiveListener listener;
    final PopupWindow window;

    Option3ClickListener(EndLiveOptionsPopup owner, EndLiveOptionsPopup.OnEndLiveListener listener, PopupWindow window) {
        this.owner = owner;
        this.listener = listener;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        owner.finishLive(0, listener);
        window.dismiss();
    }
}
