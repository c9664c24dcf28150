/*
 * Sends a form POST built from the page's JSON post data and reports only success or failure. run
 * turns each top-level key into a name/value pair and posts the pairs. It records a result code
 * and message, then posts PostFormResultRunnable onto the UI thread, which reads those fields
 * back.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.webapp.WebViewerParams;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 如果为POST表单，会后台操作请求，且返回请求结果
 * 
 * 
 */
class PostFormRunnable implements Runnable {
    final UrlOpenHandler owner;
    final WebViewerParams params;
    int resultCode;
    String errorMessage;

    PostFormRunnable(UrlOpenHandler owner, WebViewerParams params) {
        this.owner = owner;
        this.params = params;
        // 1 and the default message stand unless an exception occurs, because the response itself
        // is never examined.
        this.resultCode = 1;
        this.errorMessage = "未知网络异常";
    }

    @Override
    public void run() {
        try {
            // Post data that is not a JSON object fails here and is reported with resultCode 0.
            JSONObject jo = new JSONObject(params.getPostData());
            List<NameValuePair> list = new ArrayList<>();
            Iterator<String> it = jo.keys();
            while (it.hasNext()) {
                String key = it.next();
                // getString coerces numbers and booleans to text, so every field is sent as a
                // string pair.
                String value = jo.getString(key);
                list.add(new BasicNameValuePair(key, value));
            }
            HttpUtils2.postForm(params.getUrl(), list, true, true);
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = 0;
            errorMessage = CommonUtils2.getExceptionMessage(owner.getActivity(), e);
        }

        // When the owner has no activity, the outcome is never reported.
        if (owner.getActivity() != null) {
            owner.getActivity().runOnUiThread(new PostFormResultRunnable(this));
        }
    }
}
