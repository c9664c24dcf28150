/*
 * Closes the popup when its background is tapped; dismiss also notifies the popup's listener.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class PopupDismissClickListener4 implements View.OnClickListener {

    final ReplyFilterPopup popup;

    PopupDismissClickListener4(ReplyFilterPopup replyFilterPopup) {
        popup = replyFilterPopup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }

}
