/*
 * Checks a subscription in the background. The first parameter is formatted into the
 * subscribe-check URL, the response is fetched as text and parsed as JSON, and the boolean under
 * succ becomes the result. A null response, invalid JSON or any other exception inside the try
 * gives false.
 */
package com.elnoren.mobile.resource.ui;

import android.os.AsyncTask;

import com.elnoren.fanya.common.api.ApiUrls;
import com.gartetor.util.HttpUtils2;

import org.json.JSONObject;

class SubscribeCheckTask extends AsyncTask<String, Void, Boolean> {
    final FolderShelfFragment fragment;

    SubscribeCheckTask(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return requestSucceeded(params);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        onResult(aBoolean);
    }

    protected Boolean requestSucceeded(String... params) {
        // params[0] must exist, because this line sits outside the try.
        String url = String.format(ApiUrls.getSubscribeCheckUrl(), params[0]);
        try {
            String result = HttpUtils2.getString(url);
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                return jsonObject.optBoolean("succ");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected void onResult(Boolean result) {
        super.onPostExecute(result);
    }
}
