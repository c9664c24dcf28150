package com.gartetor.loader;

import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Posts a multipart body (e.g. a ProgressMultipartEntity) off the main thread; the callback hears
 * that it starts and gets the reply text (null when the upload failed).
 */
public class UploadTask extends MyAsyncTask<Void, Long, String> {

    private final String url;
    private final MultipartEntity entity;
    private final TaskCallback callback;

    public UploadTask(String url, MultipartEntity entity, TaskCallback callback) {
        this.url = url;
        this.entity = entity;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            return HttpUtils2.postMultipartFull(url, entity, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String reply) {
        if (callback != null) {
            callback.onPostExecute(reply);
        }
    }
}
