/*
 * Runnable that removes from the fragment's bookmark manager every bookmark whose id contains the
 * task's id.
 */
package com.elnoren.mobile.downloadcenter.ui;

import com.elnoren.mobile.bookmark.Bookmark;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;

import java.util.List;

class RemoveBookmarksTask implements Runnable {

    final DownloadCenterFragment fragment;
    final DownloadTask task;

    RemoveBookmarksTask(DownloadCenterFragment fragment, DownloadTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void run() {
        List<Bookmark> results = fragment.bookmarkManager.getBookmarks();
        // A null list means there is nothing to remove; matching is by substring, so one task id
        // can clear several bookmarks.
        if (results != null) {
            for (Bookmark bookmark : results) {
                if (bookmark.getId().contains(task.getId())) {
                    fragment.bookmarkManager.removeBookmark(bookmark.getId());
                }
            }
        }
    }
}
