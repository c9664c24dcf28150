/*
 * Long-click handler for file items that opens the message menu at the pressed view without an
 * attachment. It consumes the event only if a chatting activity exists.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

class FileLongClickListener implements View.OnLongClickListener {
    final ChatRecordItemView itemView;

    FileLongClickListener(ChatRecordItemView view) {
        this.itemView = view;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.itemView.chattingActivity != null) {
            itemView.chattingActivity.showMessageMenu(v, itemView.message, null);
            return true;
        }
        return false;
    }
}
