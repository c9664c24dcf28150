/*
 * Answers the chat fragment's delay query with the title from the parent fragment's title
 * provider, or "" when no provider is set.
 */
package com.elnoren.mobile.live;

class ChatTitleCallback implements LiveChatFragment2.BarrageDelayProvider {

    final LiveChatFragment fragment;

    ChatTitleCallback(LiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getDelay() {
        return fragment.titleProvider != null ? fragment.titleProvider.getTitle() : "";
    }
}
