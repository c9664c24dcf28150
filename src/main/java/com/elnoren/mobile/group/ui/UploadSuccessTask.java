/*
 * Posted through the fragment's handler once UploadTask2 has built the request. It starts the
 * submission loader with the url in a bundle under "url" and a TopicSubmitCallback that holds the
 * multipart body.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;

import org.apache.http.entity.mime.MultipartEntity;

class UploadSuccessTask implements Runnable {
    final UploadTask2 uploadTask;
    final String url;
    final MultipartEntity entity;

    UploadSuccessTask(UploadTask2 task,String url,MultipartEntity mEntity){
        this.uploadTask = task;
        this.url = url;
        this.entity = mEntity;
    }

    @Override
    public void run() {
        // Does nothing once the fragment is no longer added.
        if (uploadTask.fragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            uploadTask.fragment.loaderManager
                .initLoader(TopicEditorFragment.LOADER_TOPIC_SUBMIT, bundle, uploadTask.fragment.new TopicSubmitCallback(entity));
        }
    }
}
