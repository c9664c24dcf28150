/*
 * Posted with a 30-second delay after a quick connection conflict. It retries chat login through
 * the owner, with no callback.
 */
package com.elnoren.mobile.chat.manager;

class ReconnectRunnable implements Runnable {
    final ChatConnectionListener listener;

    ReconnectRunnable(ChatConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.login3();
    }
}
