/*
 * Chat title provider that answers with the delay value of the activity's current live replay,
 * read again on each call.
 */
package com.elnoren.mobile.live;

class ReplayIdProvider implements LiveChatFragment.ChatTitleProvider {
    final ReplayActivity activity;

    ReplayIdProvider(ReplayActivity replayActivity) {
        this.activity = replayActivity;
    }

    @Override
    public String getTitle() {
        return this.activity.replayController.getLiveReplay().getDelay();
    }
}
