/*
 * Runnable that sends one prepared chat message through the Hyphenate client's chat manager, on
 * whichever thread runs it; the owner reference is only stored.
 */
package com.elnoren.mobile.chat.widget;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

class SendMessageRunnable implements Runnable {

    final CourseDetailHeader owner;
    final EMMessage message;

    SendMessageRunnable(CourseDetailHeader owner, EMMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        EMClient.getInstance().chatManager().sendMessage(message);
    }

}
