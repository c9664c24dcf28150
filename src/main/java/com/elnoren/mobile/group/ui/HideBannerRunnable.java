/*
 * Hides the topic list's hidden-topics banner. showSearchHint posts it five seconds after the
 * banner appears.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class HideBannerRunnable implements Runnable {
    final TopicListFragment fragment;

    HideBannerRunnable(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.personalTopicLayout.setVisibility(View.GONE);
    }
}
