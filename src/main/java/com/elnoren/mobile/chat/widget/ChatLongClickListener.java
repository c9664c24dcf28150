/*
 * Long-click handler for chat text that opens the message menu at the item's text view, not at the
 * pressed view, and passes no attachment.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

import com.elnoren.mobile.util.LinkUtils;

class ChatLongClickListener implements View.OnLongClickListener {

    final ChatRecordItemView itemView;
    final LinkUtils.LinkCallback callback;

    ChatLongClickListener(ChatRecordItemView view, LinkUtils.LinkCallback callback) {
        this.itemView = view;
        this.callback = callback;

    }

    @Override
    public boolean onLongClick(View v) {
        if (itemView.chattingActivity != null) {
            // Sets skipNextClick on the shared link callback before the menu opens. Without a
            // chatting activity the flag is left unchanged and the event is not consumed.
            callback.skipNextClick = true;
            itemView.chattingActivity.showMessageMenu(itemView.textMessageView, itemView.message, null);
            return true;
        }
        return false;
    }
}
