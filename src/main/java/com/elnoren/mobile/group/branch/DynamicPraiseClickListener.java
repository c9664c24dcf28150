/*
 * Forwards a click to the adapter's dynamicActionListener, calling onDynamicDelete with the feed
 * item this listener was built for; the listener is read at click time, not at construction.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

/**
 * The praise button of an item of the activity feed.
 */
class DynamicPraiseClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    final DynamicDataInfo info;

    DynamicPraiseClickListener(GroupListAdapter adapter, DynamicDataInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.dynamicActionListener.onDynamicDelete(info);
    }
}
