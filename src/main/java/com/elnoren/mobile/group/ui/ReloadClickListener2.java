/*
 * Handles the reload view: it retries the topic list by calling loadTopics on the fragment held by
 * the loader callbacks that created this listener.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {
    final TopicListFragment.TopicListLoaderCallbacks callback;

    ReloadClickListener2(TopicListFragment.TopicListLoaderCallbacks callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.loadTopics();
    }
}
