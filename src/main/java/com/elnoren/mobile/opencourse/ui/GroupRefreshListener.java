/*
 * Rebuilds every page the pager has recorded whenever a row reports a finished download, so both
 * lists re-read the database.
 */
package com.elnoren.mobile.opencourse.ui;

import java.util.Iterator;

class GroupRefreshListener implements DownloadListFragment.RefreshCallback {
    final DownloadPagerFragment.PagerAdapter2 owner;

    GroupRefreshListener(DownloadPagerFragment.PagerAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    public void refresh() {
        Iterator fragmentIterator = this.owner.getFragments().iterator();

        while (fragmentIterator.hasNext()) {
            DownloadListFragment fragment = (DownloadListFragment) fragmentIterator.next();
            fragment.rebuildList();
        }

    }
}
