/*
 * Worker-thread half of addToMyCourses. It posts the built multipart entity to the URL and parses
 * the response status when a body came back. It then posts AddCoursesCallbackTask to the handler,
 * so the callback never runs on this worker thread.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.gartetor.loader.DataParser;
import com.gartetor.loader.LoaderHelper;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;

import org.apache.http.entity.mime.MultipartEntity;

class AddCoursesTask implements Runnable {
    final MyCourseManager manager;
    final Context context;
    final String url;
    final MultipartEntity entity;
    final MyCourseManager.ResourceOperationCallback callback;
    final Resource resource;

    AddCoursesTask(MyCourseManager manager, Context context, String url, MultipartEntity entity,
                   MyCourseManager.ResourceOperationCallback callback, Resource resource) {
        this.manager = manager;
        this.context = context;
        this.url = url;
        this.entity = entity;
        this.callback = callback;
        this.resource = resource;
    }

    @Override
    public void run() {
        LoaderHelper loaderHelper = new LoaderHelper();
        Result result = loaderHelper.load(context, url, entity);
        // An empty body skips status parsing, and the loader's Result is still posted as returned.
        if (!StringUtils3.isEmpty(result.getRawData())) {
            DataParser.parseResultStatus(context, result);
        }
        MyCourseManager.handler.post(new AddCoursesCallbackTask(this, result));
    }
}
