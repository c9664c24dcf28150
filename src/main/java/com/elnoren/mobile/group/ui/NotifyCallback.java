/*
 * Completion callback that ignores its result and redraws the TopicFlowerFragment list once
 * AttentionManager.loadPersons finishes.
 */
package com.elnoren.mobile.group.ui;

import com.gartetor.task.AsyncTaskBase;

class NotifyCallback extends AsyncTaskBase {

    final TopicFlowerFragment fragment;

    NotifyCallback(TopicFlowerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object resultobj) {
        fragment.adapter.notifyDataSetChanged();
    }
}
