/*
 * Click handler for a move-folder row's next button. It hands its folder to the adapter's current
 * callback and does nothing when none is set.
 */
package com.elnoren.mobile.clouddisk;

import android.view.View;

class MoveFolderNextClickListener implements View.OnClickListener {
    final MoveFolderAdapter adapter;
    final CloudDiskFile file;
    MoveFolderNextClickListener(MoveFolderAdapter adapter, CloudDiskFile file) {
        this.adapter = adapter;
        this.file = file;
    }
    @Override
    public void onClick(View v) {
        if (adapter.callback != null) {
            adapter.callback.onFolderClick(file);
        }
    }
}
