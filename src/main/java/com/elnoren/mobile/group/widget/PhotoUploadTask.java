/*
 * Uploads one local image file as the multipart part named file to a url, runs the request off the
 * main thread through MyAsyncTask, and passes the parsed group reply to the callback set with
 * setUploadListener. That callback gets onPreExecute before the work starts and onPostExecute with
 * the result once it ends.
 */
package com.elnoren.mobile.group.widget;

import android.app.Activity;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupParser;
import com.elnoren.mobile.group.Response;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

import java.io.File;

/**
 * Uploads a group photo (params: the upload url, then the local image path) as the multipart
 * "file" part, off the main thread, and hands the parsed group reply to the upload listener.
 */
public class PhotoUploadTask extends MyAsyncTask<String, Integer, Response<Group>> {

    private final Activity activity;

    public PhotoUploadTask(Activity activity) {
        this.activity = activity;
    }

    public void setUploadListener(TaskCallback listener) {
        setCallback(listener);
    }

    /**
     * params[0] is the upload url and params[1] is the local file path; doInBackground reads both.
     */
    public void startUpload(String[] params) {
        execute(params);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected Response<Group> doInBackground(String... params) {
        Response<Group> response = null;
        File file = new File(params[1]);
        if (file.exists()) {
            try {
                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                entity.addPart("file", new FileBody(file));
                response = GroupParser.parseGroupInfo(HttpUtils2.postMultipart(params[0], entity));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing file, or any exception while posting or parsing, ends here with a response
        // whose result is false, so the callback never receives null.
        if (response == null) {
            response = new Response<Group>();
            response.setResult(false);
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response<Group> result) {
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }
}
