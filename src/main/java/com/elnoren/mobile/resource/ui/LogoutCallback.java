/*
 * On logout, resets the fragment to its signed-out state: it hides the tabs, empties the cached
 * lists, resets the paging counters, disables footer loading and reloads.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.login.ui.Refreshable;

class LogoutCallback implements Refreshable {
    final MyAndFriendsSubDataFragment fragment;

    LogoutCallback(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }

    @Override
    public void refresh() {
        fragment.initialized = false;
        if(fragment.centerTab != null) {
            fragment.centerTab.hide();
        }
        if(fragment.cloudDiskTab != null) {
            fragment.cloudDiskTab.hide();
        }
        if(fragment.courseTab != null) {
            fragment.courseTab.hide();
        }
        if(fragment.courseTab != null) {
            fragment.courseTab.hide();
        }
        if(fragment.systemAppTab != null) {
            fragment.systemAppTab.hide();
        }
        fragment.folderResources.clear();
        fragment.sharedDataList.clear();
        fragment.talentDataList.clear();
        // TabSwitchListener reloads the talent page when talentLoadCount is at least 1, so
        // resetting it to 1 makes the next switch to tab 2 reload that page.
        fragment.talentLoadCount = 1;
        fragment.talentPageIndexes.clear();
        fragment.sharedPageIndexes.clear();
        fragment.talentPage = 1;
        fragment.talentPageCount = 0;
        fragment.recommendPage = 1;
        fragment.sharedPageCount = 0;
        fragment.forceRefresh = false;
        fragment.footerView.setLoadEnable(false);
        // The adapter is told before loadResources, so the emptied lists show at once instead of
        // stale rows.
        fragment.adapter.notifyDataSetChanged();
        fragment.loadResources();
    }
}
