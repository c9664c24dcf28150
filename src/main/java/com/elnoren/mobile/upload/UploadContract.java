/*
 * Declares the two-way link between the upload list and its row views. Rows call the listener's
 * upload actions and attach or detach themselves as they enter and leave the window.
 */
package com.elnoren.mobile.upload;

import com.elnoren.upload.entity.UploadFileInfo;

public class UploadContract {
	public interface UploadEventListener {
		public void retryUpload(UploadFileInfo book);

		public void pauseUpload(UploadFileInfo Book);

		public void cancelUpload(UploadFileInfo Book);

		public void attachView(UploadViewCallback viewCallback);

		public void detachView(UploadViewCallback viewCallback);
	}

	public interface UploadViewCallback {
		public void registerListener();

		public void onDetach();
	}
}
