/*
 * Runnable started on a new thread by submitTopic. It builds the query parameters, the topic url
 * and a browser-compatible multipart body with text and image parts. It then posts
 * UploadSuccessTask through the fragment's handler, or UploadFailTask if any step throws.
 */
package com.elnoren.mobile.group.ui;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import com.elnoren.mobile.ApiUrls;

class UploadTask2 implements Runnable {
    final TopicEditorFragment fragment;
    UploadTask2(TopicEditorFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void run() {
        try {
            List<NameValuePair> params = fragment.buildRequestParams();
            String url = ApiUrls.addTopicUrl(params);
            MultipartEntity mEntity = new MultipartEntity(
                HttpMultipartMode.BROWSER_COMPATIBLE);
            fragment.addTextParts(mEntity);
            fragment.handler.post(new UploadSuccessTask(this,url,mEntity));
        }catch (Exception e) {
            e.printStackTrace();
            fragment.handler.post(new UploadFailTask(this));
        }
    }
}
