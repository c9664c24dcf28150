package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

/**
 * The author of an item of the activity feed: opens the author.
 */
class DynamicAuthorClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    final DynamicDataInfo info;

    DynamicAuthorClickListener(GroupListAdapter adapter, DynamicDataInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.dynamicActionListener.onDynamicShare(info);
    }
}
