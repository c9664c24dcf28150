/*
 * Forwards a tap on the clear key to the owning NoticeBodyView's notice listener, and ignores the
 * tap when no listener is set.
 */
package com.elnoren.mobile.notify.widget;

import android.view.View;

class ClearKeyClickListener implements View.OnClickListener {
    final NoticeBodyView outer;

    ClearKeyClickListener(NoticeBodyView noticeBodyView) {
        outer = noticeBodyView;
    }

    @Override
    public void onClick(View view) {
        if (outer.noticeListener != null)
            outer.noticeListener.onClearClick();
    }
}
