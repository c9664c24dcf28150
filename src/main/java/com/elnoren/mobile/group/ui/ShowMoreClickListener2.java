/*
 * A second click handler with the same effect: any click calls showMore on the fragment's topic
 * list view.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ShowMoreClickListener2 implements View.OnClickListener {
    final GroupTopicListFragment fragment;

    ShowMoreClickListener2(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.topicListView.showMore();
    }
}
