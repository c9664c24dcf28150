/*
 * Runnable that sends the message it was built with through the chat client's chat manager;
 * sendSilentCommand posts it on the header's handler with a 100 ms delay.
 */
package com.elnoren.mobile.chat.widget;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

class DelayedSendTask implements Runnable {

    final ConversationInfoHeader owner;
    final EMMessage message;

    DelayedSendTask(ConversationInfoHeader owner, EMMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
