/*
 * Sends a one-off HTTP request in the background and discards the response. executeTask passes the
 * URLs to the task. On the worker thread, the first URL is posted as a form when params were set,
 * and otherwise fetched as a string; submitRequest returns null on every path.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 提交http请求
 */
public class HttpSubmitTask extends MyAsyncTask {

    private Context context;
    private List<NameValuePair> params;

    @Override
    protected Object doInBackground(Object[] objects) {
        return submitRequest((String[]) objects);
    }

    public HttpSubmitTask(Context context) {
        this.context = context;
    }

    /**
     * Returns early with no request when no URL is given, the first URL is blank, or the device
     * reports no network. Any URLs after the first are ignored.
     */
    protected Void submitRequest(String... params) {
        String url = "";
        if (params != null && params.length > 0) url = params[0];
        if (StringUtils3.isBlank(url)) return null;
        if (!HttpUtils2.isNetworkConnected(context)) {
            return null;
        }
        if (this.params != null) {
            HttpUtils2.postFormSafeFull(url, this.params, false, true);
        } else {
            HttpUtils2.fetchString(url);
        }
        return null;
    }

    public void executeTask(String... urls) {
        execute((Object[]) urls);
    }

    /**
     * Call this before executeTask to turn the request into a form post, because the field is read
     * on the background thread.
     */
    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }
}
