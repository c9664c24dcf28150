/*
 * Retry click handler that starts the same topic list refresh as a normal refresh.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    RetryClickListener(TopicListFragment aThis) {
        this.owner = aThis;
    }

    final TopicListFragment owner;

    @Override
    public void onClick(View v) {
        owner.topicListView.refresh();
    }
}
