package com.elnoren.mobile.chat.manager;

import android.os.Handler;
import android.os.Message;

class ManagerMessageHandler extends Handler {
    ManagerMessageHandler(ChatConversationManager owner) {
        this.owner = owner;
    }

    final ChatConversationManager owner;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.reloadConversations();
                break;
        }
    }
}
