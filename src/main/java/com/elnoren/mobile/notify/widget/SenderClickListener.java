/*
 * Bound to the sender name in NoticeBodyView.setData; a click opens the profile of the captured
 * notice's creator through openUserProfile, and each setData call binds a fresh listener.
 */
package com.elnoren.mobile.notify.widget;

import android.view.View;

import com.elnoren.mobile.notify.NoticeInfo;

class SenderClickListener implements android.view.View.OnClickListener {
    final NoticeBodyView bodyView;
    final NoticeInfo notice;

    SenderClickListener(NoticeBodyView noticebodyview, NoticeInfo noticeinfo) {
        bodyView = noticebodyview;
        notice = noticeinfo;
    }

    @Override
    public void onClick(View view) {
        bodyView.openUserProfile(notice.getCreaterId());
    }
}
