/*
 * Dialog button handler that dismisses the dialog and then closes the open slide item in the list
 * of the fragment it reaches through the ResourceActionListener.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final FolderShelfFragment.ResourceActionListener actionListener;

    DismissDialogListener2(FolderShelfFragment.ResourceActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        actionListener.fragment.folderListView.closeSlideItem();
    }
}
