/*
 * Turns upload byte progress into a percentage for TopicUploadTask2.
 */
package com.elnoren.mobile.group;

import com.elnoren.mobile.util.MultipartUploadEntity;

class ProgressPublisher implements MultipartUploadEntity.ProgressListener {

    ProgressPublisher(TopicUploadTask2 outer) {
        target = outer;
    }

    @Override
    public void onProgress(long progress) {
        // Float division keeps the fraction from truncating to 0. For example, 512 of 2048 bytes
        // gives 0.25, which times 100 is 25.
        int percentage = (int) (((float) progress / target.contentLength) * 100);
        target.notifyProgress(percentage);
    }

    final TopicUploadTask2 target;
}
