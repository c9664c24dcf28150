/*
 * Process-wide registry that starts cloud-file uploads and records each task and its listener,
 * keyed by the attachment being uploaded.
 */
package com.elnoren.mobile.clouddisk;

import com.elnoren.mobile.group.Attachment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CloudUploadManager {

    private Map<Attachment, CloudFileUploadTask>
            uploadTasks = new HashMap<>();
    private Map<Attachment, CloudFileUploadTask.UploadListener>
            uploadListeners = new HashMap<>();

    private static CloudUploadManager instance;
    /**
     * Lazily created; the second null check inside the class lock keeps two first callers from
     * both constructing an instance.
     */
    public static CloudUploadManager getInstance() {
        if (instance == null) {
            synchronized (CloudUploadManager.class) {
                if (instance == null) {
                    instance = new CloudUploadManager();
                }
            }
        }
        return instance;
    }


    /**
     * Keys use the attachment's equals and hashCode, so starting again for an equal attachment
     * replaces its earlier task and listener entries.
     */
    public void startUpload(Attachment attachment, File file,
                            String url, CloudFileUploadTask.UploadListener listener) {
        CloudFileUploadTask task = new CloudFileUploadTask(file, "/Upload-Files");
        task.setListener(listener);
        uploadListeners.put(attachment, listener);
        uploadTasks.put(attachment, task);
        task.execute();
    }

    public void release() {

    }

}
