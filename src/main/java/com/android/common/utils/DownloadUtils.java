package com.android.common.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.elnoren.fanya.common.model.DownloadBean;

import java.io.File;

/**
 * Hands a course document to the system download manager, which saves it at the bean's file.
 */
public final class DownloadUtils {

	private DownloadUtils() {
	}

	public static void addDownload(Context context, DownloadBean bean) {
		File dir = bean.filePath.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(bean.downloadUrl));
		request.setDestinationUri(Uri.fromFile(bean.filePath));
		request.setTitle(bean.docName);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}
}
