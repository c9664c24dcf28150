/*
 * AsyncTask that downloads the text at one URL with HttpUtils2.fetchString on a background thread,
 * hands the result to an optional TaskCallback and logs it. Each AsyncTask hook delegates to a
 * protected method that subclasses can override.
 */
package com.elnoren.mobile.note;

import android.os.AsyncTask;

import com.elnoren.video.log.AppLogger;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;

public class UrlFetchTask extends AsyncTask<String, Integer, String> {

    private TaskCallback taskCallback = null;

    @Override
    protected void onPreExecute() {
        if (null != taskCallback) {
            taskCallback.onPreExecute();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchUrl(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }

    protected String fetchUrl(String... params) {
        // Only the first parameter is used; execute must be given at least one URL.
        String url = params[0];
        return HttpUtils2.fetchString(url);
    }

    protected void reportProgress(Integer... values) {
        if (null != taskCallback) {
            taskCallback.onUpdateProgress(values[0]);
        }
    }

    protected void showResult(String result) {
        // The callback gets the raw result, possibly null, before it is logged; setListener must
        // be called before execute for onPreExecute to reach the callback.
        if (null != taskCallback) {
            taskCallback.onPostExecute(result);
        }
        if (StringUtils2.isNullOrEmpty(result)) {
            AppLogger.log("结果异常");
        } else {
            AppLogger.log(result);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public void setListener(TaskCallback taskCallback) {
        this.taskCallback = taskCallback;
    }
}
