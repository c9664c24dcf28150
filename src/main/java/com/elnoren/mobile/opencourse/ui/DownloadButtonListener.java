/*
 * Handles a tap on a row's state icon. In edit mode it deletes the item through removeItem;
 * otherwise it plays, pauses or resumes it through toggleItem.
 */
package com.elnoren.mobile.opencourse.ui;

import android.view.View;

import com.elnoren.video.database.SSVideoLocalVideoBean;

class DownloadButtonListener implements View.OnClickListener {
    final DownloadListFragment owner;
    final SSVideoLocalVideoBean bean;
    final DownloadListFragment.DownloadItemHolder itemHolder;

    DownloadButtonListener(DownloadListFragment owner, SSVideoLocalVideoBean bean, DownloadListFragment.DownloadItemHolder itemHolder) {
        this.owner = owner;
        this.bean = bean;
        this.itemHolder = itemHolder;
    }

    public void onClick(View v) {
        // editMode is read on each tap, not when the listener was created, so the action follows
        // the fragment's current mode.
        if (this.owner.editMode) {
            this.owner.removeItem(this.bean, this.itemHolder);
        } else {
            this.owner.toggleItem(this.bean, this.itemHolder);
        }

    }
}
