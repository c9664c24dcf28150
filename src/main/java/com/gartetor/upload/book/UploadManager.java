package com.gartetor.upload.book;

import android.content.Context;
import android.content.Intent;

import com.elnoren.download.DownloadDispatcher;
import com.elnoren.download.DownloadListener;
import com.elnoren.upload.dao.UploadRecordDao;
import com.elnoren.upload.entity.UploadFileInfo;

/**
 * Uploads books for the upload screens: records each upload, queues it with the app's upload
 * queue (com.elnoren.upload.UploadManager), and broadcasts its changes (UploadBroadcasts,
 * UploadBookConstants) to the screens that list uploads.
 */
public class UploadManager {

    private Context context;
    private com.elnoren.upload.UploadManager queue;

    public void init(Context context) {
        this.context = context.getApplicationContext();
        queue = new com.elnoren.upload.UploadManager(this.context);
    }

    public void release() {
        queue = null;
    }

    /** Records the upload and queues it; listener (may be null) hears of it too. */
    public void upload(UploadRecordDao dao, UploadFileInfo info, DownloadListener listener) {
        dao.insertOrUpdate(info);
        DownloadListener broadcaster = new DownloadDispatcher() {
            @Override
            public void onCompleted(String taskId) {
                super.onCompleted(taskId);
                context.sendBroadcast(new Intent(UploadBookConstants.ACTION_UPLOAD_FINISHED).putExtra("upid", taskId));
                context.sendBroadcast(new Intent(UploadBroadcasts.ACTION_UPLOAD_UPDATED).putExtra("upid", taskId));
            }

            @Override
            public void onError(String taskId, Throwable error) {
                super.onError(taskId, error);
                context.sendBroadcast(new Intent(UploadBroadcasts.ACTION_UPLOAD_UPDATED).putExtra("upid", taskId));
            }

            @Override
            public void onCancel(String taskId) {
                super.onCancel(taskId);
                context.sendBroadcast(new Intent(UploadBroadcasts.ACTION_UPLOAD_UPDATED).putExtra("upid", taskId));
            }
        };
        if (listener != null) {
            queue.addTask(info, broadcaster, listener);
        } else {
            queue.addTask(info, broadcaster);
        }
    }

    public void cancelUpload(String upid) {
        com.elnoren.upload.UploadManager.cancelTask(upid);
    }
}
