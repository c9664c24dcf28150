/*
 * Runs one HTTP request in the background and hands the response string to a TaskCallback when it
 * finishes. The first execute argument is the URL, and an optional second one is form data. With
 * neither form data nor params preset through setParams, it does a plain fetch; otherwise it posts
 * form fields.
 */
package com.elnoren.mobile.webapp;

import android.text.TextUtils;

import com.gartetor.task.TaskCallback;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.HttpUtils2;

import java.util.List;

import org.apache.http.NameValuePair;

public class WebAsyncTask extends MyAsyncTask<String, Void, String> {

    private TaskCallback listener;

    private List<NameValuePair> params;

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    @Override
    protected String doInBackground(String... params) {
        return request(params);
    }

    /**
     * params must hold at least one element; a null URL returns null without any request.
     */
    protected String request(String... params) {
        String url = params[0];
        String formData = params.length > 1 ? params[1] : null;
        return url == null ? null : requestWithParams(url, formData);
    }

    /**
     * Non-empty form data replaces params set earlier, while empty form data posts any preset
     * params. For example, setParams(list) followed by execute(url) posts list.
     */
    private String requestWithParams(String url, String formData) {
        if (TextUtils.isEmpty(formData)) {
            if (params == null) {
                return HttpUtils2.fetchString(url);
            }
        } else {
            params = HttpUtils2.parseParams(formData);
        }
        return HttpUtils2.postFormSafe(url, params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    /**
     * Clears the callback after one delivery, so a later call delivers nothing.
     */
    protected void deliverResult(String result) {
        if (listener != null) {
            listener.onPostExecute(result);
        }
        listener = null;
    }

    @Override
    public TaskCallback getTaskCallback() {
        return listener;
    }

    @Override
    public void setTaskCallback(TaskCallback listener) {
        this.listener = listener;
    }

    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }
}
