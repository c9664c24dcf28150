/*
 * Download entry reporting pages done and total pages; ResumableDownloadTask implements it.
 */
package com.elnoren.download.book.task;

public interface ProgressDownloadItem extends DownloadItem {

    int getDoneCount();

    int getTotalPages();

}
