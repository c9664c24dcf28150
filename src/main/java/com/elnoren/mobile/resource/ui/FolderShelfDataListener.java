package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.ResourceFolderManager;

class FolderShelfDataListener implements ResourceFolderManager.FolderChangeListener {
    final FolderShelfFragment fragment;

    FolderShelfDataListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        // The adapter is only notified while the fragment is attached and its adapter exists,
        // because callbacks can arrive after the view is gone.
        if (fragment.isAdded() && fragment.folderAdapter != null) {
            fragment.folderAdapter.notifyDataSetChanged();
        }
    }
}
