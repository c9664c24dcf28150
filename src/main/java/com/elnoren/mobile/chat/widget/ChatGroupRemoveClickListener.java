/*
 * Remove-button handler for a chat group card that passes the tap to the view's notifyListeners;
 * bindData wires it only when status is 1.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

class ChatGroupRemoveClickListener implements View.OnClickListener {
    final ChatGroupAttachment attachmentView;

    ChatGroupRemoveClickListener(ChatGroupAttachment chatGroupAttachment) {
        this.attachmentView = chatGroupAttachment;
    }

    @Override
    public void onClick(View v) {
        this.attachmentView.notifyListeners();
    }
}
