/*
 * Runs loadTops(true) off the main thread, so any legacy pins imported on that first load are
 * saved in the new format.
 */
package com.elnoren.mobile.chat.manager;

class TopLoadRunnable implements Runnable {
    final ConversationTopManager manager;

    TopLoadRunnable(ConversationTopManager mangr) {
        manager = mangr;
    }

    @Override
    public void run() {
        manager.loadTops(true);
    }
}
