/*
 * Handles the edit item of the reply popup menu: it closes the popup and passes both replies to
 * the adapter's actionCallback.onReplyEdit.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.TopicReply;

class EditClickListener implements View.OnClickListener{
    final ReplyPopupAdapter adapter;
    final PopupWindow window;
    final TopicReply reply;
    /**
     * showPopupMenu passes the origin reply as reply and the reply picked in the list as
     * replyToEdit.
     */
    final TopicReply replyToEdit;

    EditClickListener(ReplyPopupAdapter adapter, PopupWindow window, TopicReply reply, TopicReply replyToEdit) {
        this.adapter = adapter;
        this.window = window;
        this.reply = reply;
        this.replyToEdit = replyToEdit;
    }

    @Override
    public void onClick(View view) {
        window.dismiss();

        // The arguments go out as (replyToEdit, reply), which is the reverse of the constructor
        // order.
        adapter.actionCallback.onReplyEdit(replyToEdit, reply);
    }
}
