/*
 * Click handler that starts a GroupManager load in its fixed LoadMode, using the activity of the
 * fragment reached through the GroupSyncListener it holds; the same activity is passed to both
 * getInstance and load.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class LoadModeClickListener implements View.OnClickListener {
    final GroupListFragment.GroupSyncListener fragmentCallback;
    final GroupManager.LoadMode mode;

    LoadModeClickListener(GroupListFragment.GroupSyncListener fragmentCallback, GroupManager.LoadMode mode) {
        this.fragmentCallback = fragmentCallback;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        GroupManager manager = GroupManager.getInstance(fragmentCallback.fragment.activity);
        manager.load(fragmentCallback.fragment.activity, mode);
    }
}
