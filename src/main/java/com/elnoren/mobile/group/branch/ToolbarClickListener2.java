/*
 * Click handler that calls scheduleRefresh on the owning fragment, whatever view was clicked.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class ToolbarClickListener2 implements View.OnClickListener {

    final ResourceTopicListFragment fragment;

    ToolbarClickListener2(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.scheduleRefresh();
    }
}
