/*
 * Click handler for the popup's second option. It ends the live with code 1, which makes
 * finishLive report the end to the server, and then dismisses the popup.
 */
package com.elnoren.mobile.live;

import android.view.View;
import android.widget.PopupWindow;

class Option2ClickListener implements View.OnClickListener {

    final EndLiveOptionsPopup owner;
    final EndLiveOptionsPopup.OnEndLiveListener listener;
    final PopupWindow window;

    Option2ClickListener(EndLiveOptionsPopup owner, EndLiveOptionsPopup.OnEndLiveListener listener, PopupWindow window) {
        this.owner = owner;
        this.listener = listener;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        owner.finishLive(1, listener);
        window.dismiss();
    }
}
