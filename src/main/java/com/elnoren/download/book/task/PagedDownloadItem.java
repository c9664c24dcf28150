/*
 * Download entry that also reports total pages and pages done; FreshDownloadTask implements it.
 */
package com.elnoren.download.book.task;

public interface PagedDownloadItem extends DownloadItem {
    int getTotalPages();

    int getDoneCount();
}
