/*
 * Keeps the owner's collection of selected chapters in step with the chapter list, and refreshes
 * the download and select-all buttons after each change. Clicking adds an item and
 * onChapterSelected removes it. The checked state is read from the same collection.
 */
package com.elnoren.mobile.downloadspecial.ui;

import android.text.TextUtils;

import com.elnoren.mobile.downloadspecial.ChapterDownloadAdapter;
import com.elnoren.mobile.downloadspecial.bean.ChildrenBean;
import com.gartetor.util.ToastUtils;

class ChapterSelectListener implements ChapterDownloadAdapter.ChapterSelectionListener {
    final ChapterDownloadFragment owner;

    ChapterSelectListener(ChapterDownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChapterClick(ChildrenBean item) {
        // in mode 0 only chapters with a download url that are not downloaded yet can be picked
        if (owner.mode == 0) {
            // Null is tested first, so a missing url shows the toast before isDownload or the
            // empty check run.
            if (item.getDownUrl() == null || item.isDownload() || TextUtils.isEmpty(item.getDownUrl())) {
                ToastUtils.showText(owner.activity, "此章节暂不可下载!");
                return;
            }
        }
        owner.selectedItems.add(item);
        owner.updateDownloadButton();
        owner.updateSelectAllButton();
    }

    @Override
    public void onChapterSelected(ChildrenBean item) {
        // Removing an item that is not selected leaves the selection as it is, but the buttons are
        // still refreshed.
        owner.selectedItems.remove(item);
        owner.updateDownloadButton();
        owner.updateSelectAllButton();
    }

    @Override
    public boolean isChapterChecked(ChildrenBean item) {
        return owner.selectedItems.contains(item);
    }

    @Override
    public void onChapterAction(ChildrenBean item) {
        // Mode 0 only shows the not-downloadable toast. Mode 1 selects the item without the url
        // checks of onChapterClick, and any other mode does nothing.
        if (owner.mode == 0) {
            ToastUtils.showText(owner.activity, "此章节暂不可下载!");
        } else if (owner.mode == 1) {
            owner.selectedItems.add(item);
            owner.updateDownloadButton();
            owner.updateSelectAllButton();
        }
    }
}
