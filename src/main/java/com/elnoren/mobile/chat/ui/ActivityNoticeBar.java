package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * The course chat's bar telling of activities the user has not looked at: its text and its close
 * button.
 */
class ActivityNoticeBar {
    final View noticeLayout;
    final TextView noticeText;
    final View noticeClose;

    ActivityNoticeBar(View noticeLayout) {
        this.noticeLayout = noticeLayout;
        this.noticeText = (TextView) noticeLayout.findViewById(R.id.tvActivityNotice);
        this.noticeClose = noticeLayout.findViewById(R.id.ivActivityNoticeClose);
    }
}
