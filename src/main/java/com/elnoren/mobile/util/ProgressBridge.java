/*
 * Forwards multipart upload progress to an UploadFileTask as a percentage of its contentLength:
 * 512 of 2048 bytes gives 25.
 */
package com.elnoren.mobile.util;

class ProgressBridge implements MultipartUploadEntity.ProgressListener {
    final UploadFileTask task;

    ProgressBridge(UploadFileTask uploadFilesTask) {
        task = uploadFilesTask;
    }

    @Override
    public void onProgress(long progress) {
        task.publishProgress((int) ((progress / (float) task.contentLength) * 100));
    }
}
