/*
 * Reports a file length to the file service: a zero or negative length sets the service's shared
 * status to -1 and returns -1. Otherwise the status becomes 0, the length is stored on the video
 * bean as an int, and the service's listener, if set, gets onFileReady.
 */
package com.elnoren.video.download;

import android.util.Log;

import com.elnoren.video.database.SSVideoLocalVideoBean;

class FileLengthUpdater implements FileLengthCallback {

		final SSVideoLocalVideoBean videoBean;
		final FileService fileService;

		FileLengthUpdater(FileService fileService, SSVideoLocalVideoBean videoBean) {
			this.fileService = fileService;
			this.videoBean = videoBean;
		}

		@Override
		public long onFileLength(long fileLength) {
			if (fileLength <= 0) {
				fileService.status = -1;
				return -1;
			}
			fileService.status = 0;
			videoBean.setFileLength((int) fileLength);
			Log.i("System.out", "create downloader  file length=========================== "
					+ videoBean.getFileLength());
			if (fileService.listener != null) {
				fileService.listener.onFileReady(videoBean);
			}
			return 0L;
		}
	}
