/*
 * Converts bytes written by the multipart entity into a percentage of FileUploadTask.contentLength
 * and publishes it through the task: 1024 of 4096 bytes gives 25.
 */
package com.elnoren.mobile.util;

class UploadProgressBridge implements MultipartUploadEntity.ProgressListener {
    final FileUploadTask owner;

    UploadProgressBridge(FileUploadTask fileUploadTask) {
        owner = fileUploadTask;
    }

    @Override
    public void onProgress(long progress) {
        owner.publishUploadProgress((int) ((progress / (float) owner.contentLength) * 100));
    }
}
