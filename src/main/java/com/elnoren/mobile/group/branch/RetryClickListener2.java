package com.elnoren.mobile.group.branch;

import android.view.View;

/**
 * Loads the group again after its data failed to load.
 */
class RetryClickListener2 implements View.OnClickListener {
    final TopicListActivity activity;

    RetryClickListener2(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reloadTopics();
    }
}
