/*
 * Keeps the fragment's selection map in step with one row's check box. Checking stores the row's
 * bean with its holder, unchecking drops it, and either way the new count goes to the selection
 * listener.
 */
package com.elnoren.mobile.opencourse.ui;

import android.widget.CompoundButton;

import com.elnoren.video.database.SSVideoLocalVideoBean;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final DownloadListFragment owner;
    final SSVideoLocalVideoBean bean;
    final DownloadListFragment.DownloadItemHolder itemHolder;

    CheckChangeListener(DownloadListFragment owner, SSVideoLocalVideoBean bean, DownloadListFragment.DownloadItemHolder itemHolder) {
        this.owner = owner;
        this.bean = bean;
        this.itemHolder = itemHolder;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The map is created by setEditMode(true). The holder is stored so deleteSelected can
            // later remove the row's view from its group.
            this.owner.selected.put(this.bean, this.itemHolder);
        } else {
            this.owner.selected.remove(this.bean);
        }

        if (this.owner.selectionListener != null) {
            this.owner.selectionListener.onSelectionCountChanged(this.owner.selected.size());
        }

    }
}
