/*
 * Worker-thread half of moveToCatalog. It sends the target catalog and course ids, and parses the
 * status only when the body is non-empty. It then posts the Result to ResultDispatchTask on the
 * handler.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.gartetor.loader.DataParser;
import com.gartetor.loader.LoaderHelper;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;

import org.apache.http.entity.mime.MultipartEntity;

class MoveCoursesTask implements Runnable {
    final MyCourseManager manager;
    final Context context;
    final String url;
    final MultipartEntity entity;
    final MyCourseManager.ResourceOperationCallback callback;

    MoveCoursesTask(MyCourseManager manager, Context context, String url, MultipartEntity entity,
                    MyCourseManager.ResourceOperationCallback callback) {
        this.manager = manager;
        this.context = context;
        this.url = url;
        this.entity = entity;
        this.callback = callback;
    }

    @Override
    public void run() {
        LoaderHelper loaderHelper = new LoaderHelper();
        Result result = loaderHelper.load(context, url, entity);
        if (!StringUtils3.isEmpty(result.getRawData())) {
            DataParser.parseResultStatus(context, result);
        }
        // Unlike add and delete, the outcome goes through ResultDispatchTask rather than through a
        // dedicated callback task.
        MyCourseManager.handler.post(new ResultDispatchTask(this, result));
    }
}
