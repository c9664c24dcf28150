/*
 * Shows progress while the fragment fetches the group tree. It then opens the root circle group on
 * success, or shows a retry view on failure.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class GroupLoadCallback2 implements GroupManager.LoadCallback {
    final GroupSelectorFragment fragment;

    GroupLoadCallback2(GroupSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // The reload view is hidden first, so a retry started from it does not leave it visible
        // under the overlay.
        fragment.reloadView.setVisibility(View.GONE);
        fragment.loadingOverlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete(boolean result, String errorMessage) {
        fragment.loadingOverlay.setVisibility(View.GONE);
        if (result) {
            // currentGroup is reset to the freshly loaded circle group and opened with its saved
            // scroll position cleared.
            GroupManager groupManager = GroupManager.getInstance(fragment.getActivity());
            fragment.currentGroup = groupManager.getCircleGroup();
            fragment.openGroup(fragment.currentGroup, true);
        } else {
            fragment.reloadView.setVisibility(View.VISIBLE);
            // Each failure installs a RetryClickListener whose click calls loadGroups, which
            // starts a new fetch with a fresh GroupLoadCallback2.
            fragment.reloadView.setOnClickListener(new RetryClickListener(this));
        }
    }
}
