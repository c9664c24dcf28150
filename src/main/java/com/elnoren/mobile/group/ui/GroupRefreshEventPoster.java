/*
 * Runnable that posts a newly constructed TextHolder to the default EventBus on each run, so every
 * run delivers a separate event to its subscribers.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.model.TextHolder;

import org.greenrobot.eventbus.EventBus;

class GroupRefreshEventPoster implements Runnable {
    final GroupTopicListFragment fragment;

    GroupRefreshEventPoster(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        EventBus.getDefault().post(new TextHolder());
    }
}
