/*
 * Click handler for a folder row's enter button. It passes its folder to the adapter's current
 * OnFolderClickListener, which must already be set.
 */
package com.elnoren.mobile.clouddisk;

import android.view.View;

class FolderClickListener implements View.OnClickListener {
    final FolderAdapter adapter;
    final CloudDiskFile file;
    FolderClickListener(FolderAdapter adapter, CloudDiskFile file) {
        this.adapter = adapter;
        this.file = file;
    }
    @Override
    public void onClick(View v) {
        adapter.listener.onFolderOpen(file);
    }
}
