/*
 * Click handler for a popup item that closes the popup, reads the anchor TextView's text, and
 * reports the piece after the first full-width colon to the teacher through the fragment.
 */
package com.elnoren.mobile.live;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

class PopupItemClickListener implements View.OnClickListener {
    LiveChatFragment2 liveRoom;
    PopupWindow popupWindow;
    View anchorView;

    PopupItemClickListener(LiveChatFragment2 liveRoom, PopupWindow popupWindow, View anchorView) {
        this.liveRoom = liveRoom;
        this.popupWindow = popupWindow;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        TextView tv = (TextView) anchorView;
        CharSequence text = tv.getText();
        // For "Name：hello", texts[1] is "hello". Text without that colon yields one element, so
        // nothing is reported.
        String[] texts = text.toString().split("：");
        if (texts != null && texts.length > 1) {
            liveRoom.report2Teacher(texts[1]);
        }
    }
}
