/*
 * Reports the replies-to-me choice to the popup's listener, if set, and then closes the popup,
 * which also sends the dismissal callback.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ReplyMeOptionClickListener implements View.OnClickListener {
    final ReplyFilterPopup popup;

    ReplyMeOptionClickListener(ReplyFilterPopup replyFilterPopup) {
        popup = replyFilterPopup;
    }

    @Override
    public void onClick(View view) {
        if (popup.listener != null)
            popup.listener.onReplyMeSelected();
        popup.dismiss();
    }
}
