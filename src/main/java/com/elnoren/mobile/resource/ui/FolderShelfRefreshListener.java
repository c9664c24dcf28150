package com.elnoren.mobile.resource.ui;

import com.gartetor.widget.RefreshListView;

class FolderShelfRefreshListener implements RefreshListView.OnRefreshListener {
    final FolderShelfFragment fragment;

    FolderShelfRefreshListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the current folder's contents.
        fragment.loadFolderResources(fragment.folder.getCfid());
    }
}
