/*
 * Takes the folder name typed into a popup menu's input, closes the popup first, and then passes
 * the name unchanged to the fragment's menu action handler.
 */
package com.elnoren.mobile.group.branch;

import com.gartetor.widget.PopupMenu;

class FolderNameInputCallback implements PopupMenu.OnInputListener {
    final ResourceTopicListFragment fragment;
    final PopupMenu dialog;

    FolderNameInputCallback(ResourceTopicListFragment fragment, PopupMenu dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onInput(String folderName) {
        dialog.dismiss();
        fragment.handleMenuAction(folderName);
    }
}
