/*
 * Close button of the unfinished-activity notice. It hides the notice bar and adds the chat id to
 * the static StringListHolder.items list.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.util.StringListHolder;

class DismissActivityNoticeListener implements View.OnClickListener {

    final UnfinishedActivityTask parent;

    DismissActivityNoticeListener(UnfinishedActivityTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.noticeBar.noticeLayout.setVisibility(View.GONE);
        StringListHolder.items.add(parent.activity.chatId);
    }
}
