/*
 * Routes row actions from the task adapter to the fragment. A tap acts on the task's current
 * download state, a long press opens or unpacks a finished task, and the menu asks to confirm
 * deletion. onItemDelete does nothing, so deletion only goes through the confirmation dialog.
 */
package com.elnoren.mobile.downloadspecial.ui;

import android.view.View;

import com.elnoren.mobile.downloadcenter.DownloadItemActionListener;
import com.elnoren.mobile.downloadcenter.download.DownloadState;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;

class ChapterDownloadListener implements DownloadItemActionListener {
    final ChapterDownloadFragment2 fragment;

    ChapterDownloadListener(ChapterDownloadFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, DownloadTask item) {
        DownloadState state = item.getDownloadState();
        fragment.handleStateAction(view, state, item);
    }

    @Override
    public void onItemLongClick(View view, DownloadTask item) {
        fragment.onTaskClick(item);
    }

    @Override
    public void onItemMenuClick(View view, DownloadTask item) {
        fragment.confirmDelete(item);
    }

    @Override
    public void onItemDelete(View view, DownloadTask item) {
    }
}
