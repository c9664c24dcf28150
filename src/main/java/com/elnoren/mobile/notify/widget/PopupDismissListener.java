/*
 * Attached by NoticeBodyView.copyTopicText to the title popup, so however that popup closes,
 * whether by its copy button or an outside touch, the grey set when it opened is replaced with
 * white.
 */
package com.elnoren.mobile.notify.widget;

import android.graphics.Color;
import android.widget.PopupWindow;

/**
 * Clears the highlight from both title and content.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final NoticeBodyView bodyView;

    PopupDismissListener(NoticeBodyView noticebodyview) {
        bodyView = noticebodyview;
    }

    @Override
    public void onDismiss() {
        bodyView.titleView2.setBackgroundColor(Color.WHITE);
        bodyView.contentView2.setBackgroundColor(Color.WHITE);
    }
}
