/*
 * Sends the class data built from the given content, together with the current user's puid, as a
 * form post to the notice page URL; the response is discarded.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.util.HttpUtils2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class StudyControlPublishRunnable implements Runnable {
    final CreateNoticeActivity activity;
    final String content;

    StudyControlPublishRunnable(CreateNoticeActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        String data = activity.buildClassesJson(content);
        // A null result is sent as an empty "data" value instead of the field being left out.
        String dataParam = data == null ? "" : data;
        String url = ApiUrls.sendNoticePageUrl();
        List<NameValuePair> nvps = new ArrayList<>();
        String puid = activity.currentUser.getPuid();
        nvps.add(new BasicNameValuePair("puid", puid));
        nvps.add(new BasicNameValuePair("data", dataParam));
        // This is a blocking network call, and Android rejects network calls on the main thread,
        // so the runnable must run on a background thread.
        HttpUtils2.postFormSafe(url, nvps);
    }
}
