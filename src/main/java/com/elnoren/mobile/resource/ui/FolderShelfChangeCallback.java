/*
 * When ResourceOpener reports that an open has finished, refreshes the fragment's list so the rows
 * reflect any state the open changed.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.ResourceOpener;

class FolderShelfChangeCallback implements ResourceOpener.OpenFinishListener {
    final FolderShelfFragment fragment;

    FolderShelfChangeCallback(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        fragment.folderAdapter.notifyDataSetChanged();
    }
}
