/*
 * Shows the owner's toolbar popup on a long press but returns false, leaving the event unconsumed
 * so a click can still follow.
 */
package com.elnoren.mobile.notify.widget;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final NoticeBodyView outer;

    ItemLongClickListener(NoticeBodyView noticeBodyView) {
        outer = noticeBodyView;
    }

    @Override
    public boolean onLongClick(View view) {
        outer.showToolbarPopup();
        return false;
    }
}
