/*
 * Posts a homework publish request on a background thread. The activity builds the form fields
 * from the request code and upload parameters, and the response text from the publish URL becomes
 * the task's result.
 */
package com.elnoren.mobile.notify.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.notify.NoticeUploadParam;
import com.gartetor.util.HttpUtils2;

import java.util.List;

import org.apache.http.NameValuePair;

class CreateHomeWorkTask extends AsyncTask {
    final CreateHomeWorkActivity activity;
    final int requestCode;
    final NoticeUploadParam param;

    CreateHomeWorkTask(CreateHomeWorkActivity activity, int requestCode, NoticeUploadParam param) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.param = param;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The AsyncTask arguments are passed on, but fetchData does not read them.
        return fetchData((Void[]) params);
    }

    protected String fetchData(Void... voids) {
        String url = ApiUrls.publishWorkUrl();
        // The request code is sent as its decimal string; for example, 7 becomes "7".
        List<NameValuePair> nvps = activity.buildUploadParams(requestCode + "", param);
        String jsonResult = HttpUtils2.postFormSafe(url, nvps);
        return jsonResult;
    }
}
