/*
 * Shows the owner's toolbar popup on a long press and returns true, consuming the event so no
 * click follows.
 */
package com.elnoren.mobile.notify.widget;

import android.view.View;

class ResetLongClickListener implements View.OnLongClickListener {
    final NoticeBodyView outer;

    ResetLongClickListener(NoticeBodyView noticeBodyView) {
        outer = noticeBodyView;
    }

    @Override
    public boolean onLongClick(View view) {
        outer.showToolbarPopup();
        return true;
    }
}
