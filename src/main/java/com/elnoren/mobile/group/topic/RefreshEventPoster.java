/*
 * Runnable that posts a new TextHolder event to the default EventBus each time it runs, reaching
 * whatever subscribers for that type are registered there.
 */
package com.elnoren.mobile.group.topic;

import org.greenrobot.eventbus.EventBus;

class RefreshEventPoster implements Runnable {
    final TopicListFragment activity;

    RefreshEventPoster(TopicListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new com.elnoren.mobile.group.model.TextHolder());
    }
}
