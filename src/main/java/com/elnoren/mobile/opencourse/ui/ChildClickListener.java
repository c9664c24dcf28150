/*
 * Handles a tap on a whole download row. Outside edit mode it plays, pauses or resumes the item
 * through toggleItem. In edit mode it does nothing, so taps made while selecting never start
 * playback.
 */
package com.elnoren.mobile.opencourse.ui;

import android.view.View;

import com.elnoren.video.database.SSVideoLocalVideoBean;

class ChildClickListener implements View.OnClickListener {
    final DownloadListFragment owner;
    final SSVideoLocalVideoBean bean;
    final DownloadListFragment.DownloadItemHolder itemHolder;

    ChildClickListener(DownloadListFragment owner, SSVideoLocalVideoBean localVideoBean, DownloadListFragment.DownloadItemHolder itemHolder) {
        this.owner = owner;
        this.bean = localVideoBean;
        this.itemHolder = itemHolder;
    }

    public void onClick(View v) {
        if (!this.owner.editMode) {
            this.owner.toggleItem(this.bean, this.itemHolder);
        }

    }
}
