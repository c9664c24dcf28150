/*
 * Dialog button handler that closes the open slide item in the fragment's list and then dismisses
 * the dialog, leaving the resource untouched.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final FolderShelfFragment fragment;

    DismissClickListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.folderListView.closeSlideItem();
        dialog.dismiss();
    }
}
