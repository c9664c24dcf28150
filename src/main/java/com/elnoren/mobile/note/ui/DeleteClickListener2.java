/*
 * Handles the delete item of the reply popup menu: it closes the popup and hands the reply to the
 * adapter's confirmDeleteReply.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.TopicReply;

class DeleteClickListener2 implements View.OnClickListener{
    final ReplyPopupAdapter adapter;
    final PopupWindow window;
    final TopicReply reply;

    DeleteClickListener2(ReplyPopupAdapter adapter, PopupWindow window, TopicReply reply) {
        this.adapter = adapter;
        this.window = window;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        // The window is dismissed before confirmDeleteReply runs, so the menu is already gone when
        // deletion starts.
        window.dismiss();
        adapter.confirmDeleteReply(reply);
    }
}
