/*
 * Starts the reply upload by passing the multipart body to a loader, with the request URL stored
 * under the key url.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;

import org.apache.http.entity.mime.MultipartEntity;

class ReplySuccessTask implements Runnable {
    final ReplySubmitTask task;
    final MultipartEntity entity;

    ReplySuccessTask(ReplySubmitTask task, MultipartEntity entity) {
        this.task = task;
        this.entity = entity;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString("url", task.activity.buildReplyParams());
        // initLoader reuses any existing loader with this id instead of starting a new one.
        task.activity.loaderManager.initLoader(65315, bundle, task.activity.new ReplyLoaderCallback(entity, task.title, task.extras, task.files));
    }
}
