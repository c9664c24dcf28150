/*
 * Refreshes the fragment's list when FolderDirectory reports a change, but only while the fragment
 * is attached and its adapter exists.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.FolderDirectory;

class FolderShelfDataListener implements FolderDirectory.FolderChangeListener {
    final FolderShelfFragment fragment;

    FolderShelfDataListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        if (fragment.isAdded() && fragment.folderAdapter != null) {
            fragment.folderAdapter.notifyDataSetChanged();
        }
    }
}
