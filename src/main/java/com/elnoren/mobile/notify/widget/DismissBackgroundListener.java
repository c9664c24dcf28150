package com.elnoren.mobile.notify.widget;

import android.graphics.Color;
import android.widget.PopupWindow;

class DismissBackgroundListener implements PopupWindow.OnDismissListener {
    final NoticeBodyView outer;

    DismissBackgroundListener(NoticeBodyView noticeBodyView) {
        outer = noticeBodyView;
    }

    /**
     * Opaque white resets the highlight shown while the popup was open.
     */
    @Override
    public void onDismiss() {
        outer.titleView2.setBackgroundColor(Color.WHITE);
        outer.contentView2.setBackgroundColor(Color.WHITE);
    }
}
