/*
 * Long-click handler for image items that opens the message menu at the pressed view without an
 * attachment. It consumes the event only when a chatting activity exists.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {
     final ChatRecordItemView itemView;

    ImageLongClickListener(ChatRecordItemView view) {
        this.itemView = view;
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemView.chattingActivity != null) {
            itemView.chattingActivity.showMessageMenu(v, itemView.message, null);
            return true;
        }
        return false;
    }
}
