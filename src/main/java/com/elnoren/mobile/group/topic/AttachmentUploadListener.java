/*
 * Handles a pick from a PopupMenu by closing the menu and then handing the picked item's string to
 * the fragment's onImageSelected.
 */
package com.elnoren.mobile.group.topic;

import com.gartetor.widget.PopupMenu;

class AttachmentUploadListener implements PopupMenu.ItemSelectListener {
    final TopicListFragment activity;
    final PopupMenu dialog;

    AttachmentUploadListener(TopicListFragment activity, PopupMenu dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(String item) {
        // The menu is closed before the fragment acts on the choice.
        dialog.dismiss();
        activity.onImageSelected(item);
    }
}
