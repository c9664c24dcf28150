package com.elnoren.mobile.resource.ui;

/**
 * Header item clicks. Subject, bookmark and cloud disk go through the login guard first. Download
 * never does.
 */
class PermissionCallback implements ResourceHeaderView.ItemClickListener {
    final MyAndFriendsSubDataFragment fragment;

    PermissionCallback(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubjectClick() {
        // A missing guard lets the action through. If interceptLogin returns true, the click is
        // consumed and nothing opens.
        if (fragment.loginGuard == null || !fragment.loginGuard.interceptLogin(fragment.activity, 992, 0)) {
            fragment.openSubjectList();
        }
    }

    @Override
    public void onBookmarkClick() {
        if (fragment.loginGuard == null || !fragment.loginGuard.interceptLogin(fragment.activity, 992, 0)) {
            fragment.openBookmarkList();
        }
    }

    @Override
    public void onDownloadClick() {
        fragment.openDownloadCenter();
    }

    @Override
    public void onCloudDiskClick() {
        if (fragment.loginGuard == null || !fragment.loginGuard.interceptLogin(fragment.activity, 992, 0)) {
            fragment.openCloudDisk();
        }
    }
}
