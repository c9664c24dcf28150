/*
 * Forwards a click on a folder's remove button to the folder view's notifyListeners, leaving
 * removal handling to the listeners registered there.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

/* package */ class FolderRemoveClickListener implements View.OnClickListener {
    final FolderAttachmentView folderView;

    /* package */ FolderRemoveClickListener(FolderAttachmentView folderView) {
        this.folderView = folderView;
    }

    @Override
    public void onClick(View v) {
        folderView.notifyListeners();
    }
}
