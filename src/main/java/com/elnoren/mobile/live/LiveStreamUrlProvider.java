package com.elnoren.mobile.live;

/**
 * Supplies the chat title from the streamer or the player, depending on which one is active.
 */
class LiveStreamUrlProvider implements LiveChatFragment.ChatTitleProvider {
    
    final LiveActivity activity;

    LiveStreamUrlProvider(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getTitle() {
        // The streamer supplies the title when this side is broadcasting, otherwise the player does
        return activity.controller.isOwnLive(activity.params)
                ? activity.controller.getLiveStreamer().getTitle()
                : activity.controller.getLivePlayer().getCurrentTimeText();
    }

}
