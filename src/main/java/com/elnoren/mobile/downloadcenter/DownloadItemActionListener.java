/*
 * Callback contract for click, long-click, menu and delete actions on a download row, each given
 * the view and its task.
 */
package com.elnoren.mobile.downloadcenter;

import android.view.View;

import com.elnoren.mobile.downloadcenter.download.DownloadTask;

public interface DownloadItemActionListener {
	public void onItemClick(View view, DownloadTask task);
	public void onItemLongClick(View view, DownloadTask task);
	public void onItemMenuClick(View view, DownloadTask task);
	public void onItemDelete(View view, DownloadTask task);
}
