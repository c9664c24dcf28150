/*
 * Copy button handler for the title popup built in NoticeBodyView.copyTopicText: it dismisses the
 * popup if it is still showing, then copies the title text through observeTopRoomLayout.
 */
package com.elnoren.mobile.notify.widget;

import android.view.View;
import android.widget.PopupWindow;

class CopyClickListener implements android.view.View.OnClickListener {
    final NoticeBodyView bodyView;
    final PopupWindow popup;

    CopyClickListener(NoticeBodyView noticebodyview, PopupWindow popupwindow) {
        bodyView = noticebodyview;
        popup = popupwindow;
    }

    @Override
    public void onClick(View view) {
        if (popup != null && popup.isShowing())
            popup.dismiss();
        bodyView.observeTopRoomLayout();
    }
}
