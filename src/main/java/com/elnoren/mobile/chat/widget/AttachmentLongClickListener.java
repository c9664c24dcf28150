/*
 * Long-click handler for an attachment in a chat item. It opens the chatting activity's message
 * menu at the pressed view, passing the item's message and this attachment.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

import com.elnoren.mobile.group.Attachment;

class AttachmentLongClickListener implements View.OnLongClickListener{

    final ChatRecordItemView itemView;
    final Attachment attachment;

    AttachmentLongClickListener(ChatRecordItemView view, Attachment attachment) {
        this.itemView = view;
        this.attachment = attachment;
    }

    @Override
    public boolean onLongClick(View v) {
        // Without a chatting activity it returns false, so the long click is not consumed.
        if (this.itemView.chattingActivity != null) {
            itemView.chattingActivity.showMessageMenu(v, itemView.message, attachment);
            return true;
        }
        return false;
    }
}
