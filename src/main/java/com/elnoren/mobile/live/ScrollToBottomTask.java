/*
 * Runnable that scrolls the fragment's chat list toward its end by selecting the position given by
 * the list view's bottom edge.
 */
package com.elnoren.mobile.live;

class ScrollToBottomTask implements Runnable {
    LiveChatFragment2 liveRoom;
    ScrollToBottomTask(LiveChatFragment2 liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public void run() {
        liveRoom.listView.setSelection(liveRoom.listView.getBottom());
    }
}
