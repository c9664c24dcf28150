package com.elnoren.mobile.notify.widget;

import android.widget.PopupWindow;

class DismissBackgroundListener implements PopupWindow.OnDismissListener {
    final NoticeBodyView outer;

    DismissBackgroundListener(NoticeBodyView noticeBodyView) {
        outer = noticeBodyView;
    }

    /**
     * -1 is 0xFFFFFFFF, opaque white, which resets the highlight shown while the popup was open.
     */
    @Override
    public void onDismiss() {
        outer.titleView2.setBackgroundColor(-1);
        outer.contentView2.setBackgroundColor(-1);
    }
}
