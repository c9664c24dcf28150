/*
 * Click handler that asks the fragment's topic list view to show more; the clicked view itself is
 * ignored.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ShowMoreClickListener implements View.OnClickListener {
    final GroupTopicListFragment fragment;

    ShowMoreClickListener(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.topicListView.showMore();
    }
}
