/*
 * Forwards any click on the view it is attached to into a group refresh on the owning
 * ResourceTopicListFragment.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class ActionBarClickListener implements View.OnClickListener {

    final ResourceTopicListFragment fragment;

    ActionBarClickListener(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refreshGroup();
    }
}
