/*
 * Click handler that asks the owning fragment's topic list view to refresh.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    RefreshClickListener(TopicListFragment aThis) {
        this.owner = aThis;
    }

    final TopicListFragment owner;

    @Override
    public void onClick(View v) {
        owner.topicListView.refresh();
    }
}
