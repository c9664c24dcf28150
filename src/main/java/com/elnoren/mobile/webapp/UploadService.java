/*
 * Bound Android service that exposes UploadManager through a Binder. Clients bind, receive the
 * UploadBinder from onBind, and call it to submit, cancel or watch uploads. onCreate builds the
 * manager and the binder before any bind can be served. onDestroy cancels every pending and
 * running upload; since the lists are static, that includes tasks submitted elsewhere.
 */
package com.elnoren.mobile.webapp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;
import java.util.Map;

public class UploadService extends Service {

    private UploadManager uploader;
    private UploadBinder binder;
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uploader = new UploadManager(this);
        binder = new UploadBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        UploadManager.cancelAll();
        super.onDestroy();
    }

    /**
     * Apart from upload, these methods call UploadManager's static methods, so they reach tasks
     * submitted through any UploadManager instance.
     */
    public class UploadBinder extends Binder {
        public void upload(String uploadId,
                           String url,
                           Map<String, String> postData,
                           Map<String, File> files,
                           Map<String, String> extras,
                           int chunkedSize,
                           UploadListener... listeners) {
            uploader.submit(
                    uploadId,
                    url,
                    postData,
                    files,
                    extras,
                    chunkedSize,
                    listeners
            );
        }

        public void cancel(String tag) {
            UploadManager.cancelTask(tag);
        }

        /**
         * abortTask does the same as cancelTask, so stop and cancel behave identically.
         */
        public void stop(String tag) {
            UploadManager.abortTask(tag);
        }

        public boolean isUploading(String taskKey) {
            return UploadManager.isUploading(taskKey);
        }

        public void addListener(String tag, UploadListener l) {
            UploadManager.addListener(tag, l);
        }

        public void removeListener(String tag, UploadListener l) {
            UploadManager.removeListener(tag, l);
        }

        public void cancelAll() {
            UploadManager.cancelAll();
        }
    }
}
