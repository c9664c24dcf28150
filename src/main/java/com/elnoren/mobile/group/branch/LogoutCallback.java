/*
 * On refresh, unless the fragment is finishing, this resets GroupManager, clears the recommended
 * groups and destroys loader 32833. It also clears recommendLoading so that the footer's isLoading
 * reports false, then redraws the adapter.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.login.ui.Refreshable;

class LogoutCallback implements Refreshable {
    final GroupHomeFragment fragment;
    
    LogoutCallback(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void refresh() {
        if (!fragment.isFinishing()) {
            GroupManager.getInstance(fragment.getActivity()).reset();
            fragment.recommendGroups.clear();
            fragment.getLoaderManager().destroyLoader(32833);
            fragment.recommendLoading = false;
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
