package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

/**
 * Closing the move-to-folder dialog without a choice closes the row's swipe menu.
 */
class FolderDialogCancelListener implements DialogInterface.OnCancelListener {
    final MyAndFriendsSubDataFragment fragment;

    FolderDialogCancelListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.listView.closeOpenedItem();
    }
}
