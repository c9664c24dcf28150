/*
 * Reports the my-replies choice to the popup's listener, if one is set, and then closes the popup,
 * so the selection arrives before the dismissal callback.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class MyReplyOptionClickListener implements View.OnClickListener {
    final ReplyFilterPopup popup;

    MyReplyOptionClickListener(ReplyFilterPopup replyFilterPopup) {
        popup = replyFilterPopup;
    }

    @Override
    public void onClick(View view) {
        if (popup.listener != null) {
            popup.listener.onMyReplySelected();
        }
        popup.dismiss();
    }
}
