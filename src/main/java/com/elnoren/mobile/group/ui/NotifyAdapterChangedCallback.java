/*
 * FlowerHelper adapter callback that makes the fragment's topic adapter redraw on each data
 * change; topicAdapter must be set before onDataChanged fires.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.resource.flower.FlowerHelper;

class NotifyAdapterChangedCallback implements FlowerHelper.FlowerAdapterListener {
    final GroupTopicListFragment fragment;

    NotifyAdapterChangedCallback(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        fragment.topicAdapter.notifyDataSetChanged();
    }
}
