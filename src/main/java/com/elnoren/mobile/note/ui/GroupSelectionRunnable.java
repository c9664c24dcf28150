/*
 * Runs on the fragment's handler when no group is cached. Unless the fragment is finishing, it
 * asks GroupManager to fetch groups and report to a GroupLoadCallback; otherwise nothing is
 * fetched.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.branch.GroupManager;

class GroupSelectionRunnable implements Runnable {

    final DefaultGroupLoader loader;

    GroupSelectionRunnable(DefaultGroupLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (!loader.fragment.isFinishing()) {
            GroupManager.getInstance(loader.fragment.getActivity()).fetchGroups(
                    loader.fragment.getActivity(),
                    new GroupLoadCallback(this));
        }
    }
}
