package com.elnoren.mobile.notify.widget;

import android.widget.PopupWindow;

/**
 * Clears the highlight from both title and content; -1 is opaque white.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final NoticeBodyView bodyView;

    PopupDismissListener(NoticeBodyView noticebodyview) {
        bodyView = noticebodyview;
    }

    @Override
    public void onDismiss() {
        bodyView.titleView2.setBackgroundColor(-1);
        bodyView.contentView2.setBackgroundColor(-1);
    }
}
