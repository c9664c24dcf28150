/*
 * Long-click handler that anchors the message menu at the item's text view rather than the pressed
 * view. It consumes the event only when a chatting activity exists.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

class ContentLongClickListener implements View.OnLongClickListener {

    final ChatRecordItemView itemView;

    ContentLongClickListener(ChatRecordItemView view) {
        this.itemView = view;
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemView.chattingActivity != null) {
            itemView.chattingActivity.showMessageMenu(itemView.textMessageView, itemView.message, null);
            return true;
        }
        return false;
    }
}
