/*
 * Click handler that resends the item's message. It shows the progress bar, hides the status icon,
 * stamps the message with the current time and sends it again through the message manager.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

class ResendClickListener implements View.OnClickListener {
    final ChatRecordItemView itemView;

    ResendClickListener(ChatRecordItemView view) {
        itemView = view;
    }

    @Override
    public void onClick(View v) {
        itemView.progressBar.setVisibility(View.VISIBLE);
        itemView.statusIcon.setVisibility(View.GONE);
        // The indicators change even without a chatting activity; in that case nothing is sent.
        if (itemView.chattingActivity != null) {
            itemView.message.setMsgTime(System.currentTimeMillis());
            itemView.chattingActivity.messageManager.sendMessage(itemView.message, true);
        }
    }
}
