/*
 * Forwards the multipart entity's progress count to UploadTask2.publishProgress, narrowing the
 * long to an int.
 */
package com.elnoren.upload;

import com.elnoren.upload.entity.MultipartUploadEntity;

class UploadProgressListener implements MultipartUploadEntity.ProgressListener {
		final UploadTask2 task;
		UploadProgressListener(UploadTask2 task) {
			this.task = task;
		}
		@Override
		public void onProgress(long progress) {
			task.publishProgress(new Integer[]{Integer.valueOf((int) progress)});
		}
	}
