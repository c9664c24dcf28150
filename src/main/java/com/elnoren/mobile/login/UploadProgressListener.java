/*
 * Converts bytes written by a ProgressMultipartEntity into a whole percentage and pushes it to the
 * owning PhotoUploadTask through updateProgress.
 */
package com.elnoren.mobile.login;

import com.elnoren.mobile.widget.ProgressMultipartEntity;

class UploadProgressListener implements ProgressMultipartEntity.ProgressListener {

	private final long totalSize;
	private final PhotoUploadTask owner;

	UploadProgressListener(PhotoUploadTask owner, long totalSize) {
		this.owner = owner;
		this.totalSize = totalSize;
	}

	@Override
	public void onProgress(long progress) {
		// Example: 750 of 3000 bytes gives 0.25 * 100 = 25; the cast truncates, and the next line
		// caps any overshoot at 100.
		int result = (int) ((progress / (float) totalSize) * 100);
		result = result <= 100 ? result : 100;
		owner.updateProgress(result);
	}
}
