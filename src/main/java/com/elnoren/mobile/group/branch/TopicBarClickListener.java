/*
 * Click handler that reloads group detail through the fragment's loadGroupDetail, whatever view
 * was clicked.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class TopicBarClickListener implements View.OnClickListener {

    final ResourceTopicListFragment fragment;

    TopicBarClickListener(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadGroupDetail();
    }
}
