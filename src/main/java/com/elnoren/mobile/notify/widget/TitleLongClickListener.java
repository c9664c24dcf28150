/*
 * Copies the notice title through the owner only when a notice with a non-empty title is set, and
 * consumes every long press either way.
 */
package com.elnoren.mobile.notify.widget;

import android.text.TextUtils;
import android.view.View;

class TitleLongClickListener implements View.OnLongClickListener {
    final NoticeBodyView outer;

    TitleLongClickListener(NoticeBodyView noticeBodyView) {
        outer = noticeBodyView;
    }

    @Override
    public boolean onLongClick(View v) {
        if (outer.notice != null
                && !TextUtils.isEmpty(outer.notice.getTitle()))
            outer.copyTopicText();
        return true;
    }
}
