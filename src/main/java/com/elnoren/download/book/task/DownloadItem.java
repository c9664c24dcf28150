/*
 * Contract shared by download entries: a settable title, title lookup and a numeric type.
 */
package com.elnoren.download.book.task;

public interface DownloadItem {
    void setTitle(String title);

    String getTitle();

    int getType();
}
