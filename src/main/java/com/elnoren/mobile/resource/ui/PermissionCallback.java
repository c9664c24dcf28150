/*
 * Handles ResourceHeaderView item clicks. Header, recent and cloud clicks open the subject list,
 * the bookmarks and the cloud disk respectively. Each of these proceeds only when the fragment has
 * no loginGuard or its checkLogin returns false. A download click opens the download center
 * without any check.
 */
package com.elnoren.mobile.resource.ui;

class PermissionCallback implements ResourceHeaderView.ItemClickListener {
    final MyAndFriendsSubDataFragment fragment;

    PermissionCallback(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderClick() {
        if (fragment.loginGuard == null || !fragment.loginGuard.checkLogin(fragment.activity, 992, 0)) {
            fragment.openSubjectList();
        }
    }

    @Override
    public void onRecentClick() {
        if (fragment.loginGuard == null || !fragment.loginGuard.checkLogin(fragment.activity, 992, 0)) {
            fragment.openBookmarks();
        }
    }

    @Override
    public void onDownloadClick() {
        fragment.openDownloadCenter();
    }

    @Override
    public void onCloudClick() {
        if (fragment.loginGuard == null || !fragment.loginGuard.checkLogin(fragment.activity, 992, 0)) {
            fragment.openCloudDisk();
        }
    }
}
