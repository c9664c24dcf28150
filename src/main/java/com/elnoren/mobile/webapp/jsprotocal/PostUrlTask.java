/*
 * Background job that turns the params' postData JSON into form fields and posts them to the
 * params URL with HttpUtils2. It then posts a PostUrlResultTask to the UI thread. result starts at
 * 1 with a default error text.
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

class PostUrlTask implements Runnable {
    int result = 1;
    String error = "未知网络异常";
    final UrlOpenHandler handler;
    final WebViewerParams params;

    PostUrlTask(UrlOpenHandler urlOpenHandler, WebViewerParams webViewerParams) {
        this.handler = urlOpenHandler;
        this.params = webViewerParams;
    }

    @Override
    public void run() {
        try {
            // Each top-level key becomes one form field, with its value read as a string. E.g.
            // {"a":1,"b":"x"} gives a=1 and b=x.
            JSONObject param = new JSONObject(this.params.getPostData());
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            Iterator<String> it = param.keys();
            while (it.hasNext()) {
                String name = it.next();
                nameValuePairs.add(new BasicNameValuePair(name, param.getString(name)));
            }
            HttpUtils2.postFormSafeFull(this.params.getUrl(), nameValuePairs, false, true);
        } catch (JSONException e) {
            e.printStackTrace();
            this.result = 0;
            this.error = CommonUtils2.getExceptionMessage(this.handler.getActivity(), e);
        }
        this.handler.getActivity().runOnUiThread(new PostUrlResultTask(this));
    }
}
